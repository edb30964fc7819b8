// Stand-in for Confluence's output types: page view, PDF export, Word export.
package com.atlassian.confluence.content.render.xhtml;

public enum ConversionContextOutputType {
    DISPLAY("display"),
    PDF("pdf"),
    WORD("word");

    private final String value;

    ConversionContextOutputType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
