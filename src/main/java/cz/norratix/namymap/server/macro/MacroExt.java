/*
 * One rendering step that receives the macro inputs plus the calling NamymapMacro and returns a
 * string.
 */
package cz.norratix.namymap.server.macro;

import com.atlassian.confluence.content.render.xhtml.ConversionContext;
import com.atlassian.confluence.macro.MacroExecutionException;

import java.util.Map;

public interface MacroExt {

  String execute(Map<String, String> params, String bodyContent, ConversionContext conversionContext, NamymapMacro macro)
      throws MacroExecutionException;

}
