// Stand-in for Confluence's plug-in settings: a key-value store.
package com.atlassian.sal.api.pluginsettings;

public interface PluginSettings {

    Object get(String key);

    /** Stores the value and answers the previous one. */
    Object put(String key, Object value);
}
