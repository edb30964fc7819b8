package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.StringUtils;

/**
 * The image of an EasyMind topic. In the JSON a topic without an image holds the string
 * "notDefined" instead of an object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EasyImage {

    private String url;
    private Integer width;
    private Integer height;

    public EasyImage() {}

    /**
     * Reads the string form of "image": "notDefined" or a blank string is no image, any other
     * string is taken as the image URL.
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

    @JsonProperty
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JsonProperty
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    @JsonProperty
    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }
}
