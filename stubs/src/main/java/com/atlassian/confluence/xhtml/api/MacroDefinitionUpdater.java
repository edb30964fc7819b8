// Stand-in for Confluence's macro updater: rewrites the macros of a body one by one.
package com.atlassian.confluence.xhtml.api;

public interface MacroDefinitionUpdater {
    MacroDefinition update(MacroDefinition macroDefinition);
}
