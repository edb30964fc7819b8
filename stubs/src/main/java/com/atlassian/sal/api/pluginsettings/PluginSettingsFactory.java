// Stand-in for Confluence's plug-in settings factory: hands out the site-wide settings.
package com.atlassian.sal.api.pluginsettings;

public interface PluginSettingsFactory {
    PluginSettings createGlobalSettings();
}
