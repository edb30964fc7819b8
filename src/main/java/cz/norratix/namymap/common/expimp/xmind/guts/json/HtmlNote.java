/*
 * Stores note content that the setter wraps in a div template, so "abc" becomes
 * "<div>abc</br></br></div>".
 */
package cz.norratix.namymap.common.expimp.xmind.guts.json;

public class HtmlNote {

    private static final String DIV = "<div>%s</br></br></div>";

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = String.format(DIV, content);
    }
}
