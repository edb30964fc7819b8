/*
 * FreePlane <icon> element whose BUILTIN attribute names the icon; EasyTopic resolves that name to
 * a marker through MarkerMapping.
 */
package cz.norratix.namymap.common.expimp.freeplane.entity;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

@JacksonXmlRootElement(localName="icon")
public class FreePlaneIcon {

    private String builtin;

    public FreePlaneIcon() {}

    public FreePlaneIcon(String builtin){
        this.builtin = builtin;
    }

    @JacksonXmlProperty(isAttribute=true,localName="BUILTIN")
    public String getBuiltin() {
        return builtin;
    }

    public void setBuiltin(String builtin) {
        this.builtin = builtin;
    }
}
