package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * A relationship between two topics of an XMind sheet.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Relation {
    private String id;
    private String end1Id;
    private String end2Id;
    private String title;
    private ControlPoints controlPoints;
    private Style style;

    /**
     * The control points of the line, keyed "0" (at end 1) and "1" (at end 2).
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ControlPoints {
        @JsonProperty("0")
        private Position from;

        @JsonProperty("1")
        private Position to;
    }
}
