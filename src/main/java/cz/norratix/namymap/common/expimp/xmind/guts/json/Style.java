package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Data;

/**
 * A style of an XMind content.json: of a topic, a relationship, the sheet or a theme entry.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Style {
    private String id;
    private Properties properties;
}
