/*
 * Updates macro definitions by copying a fixed set of parameters into each one it is given.
 */
package cz.norratix.namymap.server.macro;

import com.atlassian.confluence.xhtml.api.MacroDefinition;
import com.atlassian.confluence.xhtml.api.MacroDefinitionUpdater;

import java.util.Map;

public class NamymapMacroUpdater implements MacroDefinitionUpdater {

  private final String macroName;

  private final Map<String, String> newParamDefinition;

  public NamymapMacroUpdater(String macroName, Map<String, String> newParamDefinition) {
    this.macroName = macroName;
    this.newParamDefinition = newParamDefinition;
  }

  @Override
  public MacroDefinition update(MacroDefinition macroDefinition) {

    // Parameters are merged with putAll, so a key already present takes the new value and other
    // keys stay unchanged; the same definition object is returned.
    macroDefinition.getParameters().putAll(newParamDefinition);
    return macroDefinition;
  }

}
