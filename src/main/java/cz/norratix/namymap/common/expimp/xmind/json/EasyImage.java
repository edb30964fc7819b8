package cz.norratix.namymap.common.expimp.xmind.json;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * The image of an EasyMind topic. In the JSON a topic without an image holds the string
 * "notDefined" instead of an object.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyImage implements Serializable {

    private String url;
    private Integer width;
    private Integer height;

    /**
     * Reads the string form of "image": "notDefined" or a blank string is no image, any other
     * string is taken as the image URL. An object is read through the setters.
     */
    @JsonCreator
    public static EasyImage fromString(String value) {
        if (StringUtils.isBlank(value) || "notDefined".equals(value)) {
            return null;
        }
        EasyImage image = new EasyImage();
        image.setUrl(value);
        return image;
    }
}
