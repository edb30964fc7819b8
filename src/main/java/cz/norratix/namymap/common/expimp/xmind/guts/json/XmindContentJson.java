package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * One sheet of an XMind content.json.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class XmindContentJson {

    private String id;

    @JsonProperty("class")
    private String className = "sheet";

    private String title;

    private Topic rootTopic;

    @JsonProperty("theme")
    private Theme defaultStyles;

    private Style style;

    /**
     * Named relations so that ModelMapper pairs it with the EasyMind document's relations.
     */
    @JsonProperty("relationships")
    private List<Relation> relations;

    /**
     * The theme and the sheet style with its properties exist from the start, so the mapping and
     * the default theme can set values without null checks.
     */
    public XmindContentJson() {
        defaultStyles = new Theme();
        style = new Style();
        style.setProperties(new Properties());
    }
}
