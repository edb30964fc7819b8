/*
 * Maps a FreePlane rich-content element for Jackson XML: the root element is richcontent, the type
 * becomes its TYPE attribute, and Lombok supplies accessors, a builder and both constructors.
 */
package cz.norratix.namymap.common.expimp;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Rich content of a FreePlane node, written as {@code <richcontent TYPE="NOTE">text</richcontent>}.
 */
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JacksonXmlRootElement(localName = "richcontent")
public class RichTextContent {

    @JacksonXmlProperty(isAttribute = true, localName = "TYPE")
    private String type;

    /**
     * Written as the element's character content, not as a child element.
     */
    @JacksonXmlText
    private String text;
}
