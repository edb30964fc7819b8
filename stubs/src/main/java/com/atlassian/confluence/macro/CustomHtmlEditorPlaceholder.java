// Stand-in for Confluence's editor placeholder: a macro's own HTML in the page editor.
package com.atlassian.confluence.macro;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;

import java.util.Map;

public interface CustomHtmlEditorPlaceholder {
    String getCustomPlaceholder(Map<String, String> parameters, String body, ConversionContext context);
}
