package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * The image of an XMind topic; src points into the archive's resources.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Image {
    private String src;
    private Integer width;
    private Integer height;
}
