/*
 * Groups a note's HTML form and its plain form. Setting realHTML stores the HtmlNote as given, and
 * HtmlNote wraps its own content when that content is set.
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

import lombok.Data;

@Data
public class Note {
    private HtmlNote realHTML;
    private PlainNote plain;

    public HtmlNote getRealHTML() {
        return realHTML;
    }

    public PlainNote getPlain() {
        return plain;
    }

    public void setRealHTML(HtmlNote realHTML) {
        this.realHTML = realHTML;
    }

    public void setPlain(PlainNote plain) {
        this.plain = plain;
    }
}
