// Stand-in for Confluence's xhtml macro: renders a macro of a page body.
package com.atlassian.confluence.macro;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;

import java.util.Map;

public interface Macro {

    /** What the macro's body holds. */
    enum BodyType {
        NONE
    }

    /** How the macro's output sits in the page. */
    enum OutputType {
        BLOCK
    }

    String execute(Map<String, String> parameters, String body, ConversionContext context) throws MacroExecutionException;

    BodyType getBodyType();

    OutputType getOutputType();
}
