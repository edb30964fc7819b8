/*
 * Bundles default styles for central, main, sub and floating topics plus the map itself under
 * their Jackson keys, and tags each theme with a generated id.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import cz.norratix.namymap.common.expimp.xmind.XmindUtils;
import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Theme {
    private String id;

    @JsonProperty("centralTopic")
    private Style defaultCentralTopicStyle;

    @JsonProperty("mainTopic")
    private Style defaultMainTopicStyle;

    @JsonProperty("subTopic")
    private Style defaultSubTopicStyle;

    @JsonProperty("floatingTopic")
    private Style defaultFloatingTopic;

    @JsonProperty("map")
    private Style map;

    /**
     * Each style starts with an empty Properties so callers can set values without null checks;
     * Jackson runs this constructor before reading, so keys absent from the input keep these
     * defaults and the random id.
     */
    public Theme()
    {
        defaultCentralTopicStyle = new Style();
        defaultCentralTopicStyle.setProperties(new Properties());

        defaultMainTopicStyle = new Style();
        defaultMainTopicStyle.setProperties(new Properties());

        defaultSubTopicStyle = new Style();
        defaultSubTopicStyle.setProperties(new Properties());

        defaultFloatingTopic = new Style();
        defaultFloatingTopic.setProperties(new Properties());

        map = new Style();
        map.setProperties(new Properties());

        id = XmindUtils.generateRandomUUID();
    }
}
