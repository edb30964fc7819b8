/*
 * Holds the list of StyleExport entries that is serialized under the styles root name.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.export;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.io.Serializable;
import java.util.List;

@JsonRootName(value = "styles")
public class StylesExport implements Serializable {
    private List<StyleExport> style;

    public StylesExport() {
    }

    public StylesExport(List<StyleExport> style) {
        this.style = style;
    }
    /**
     * Wrapping is off, so each entry appears as its own style element directly under styles rather
     * than inside an extra list element.
     */
    @JacksonXmlElementWrapper(useWrapping = false)
    public List<StyleExport> getStyle() {
        return style;
    }

    public void setStyle(List<StyleExport> style) {
        this.style = style;
    }
}
