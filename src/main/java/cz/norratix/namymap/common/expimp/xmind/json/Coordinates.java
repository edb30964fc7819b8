package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A point, such as a control point of a relation. Null coordinates are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Coordinates implements Serializable {

    private Double x;
    private Double y;
}
