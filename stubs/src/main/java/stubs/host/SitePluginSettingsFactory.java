// Stand-in for Confluence's plug-in settings: one site-wide key-value store in memory.
package stubs.host;

import com.atlassian.sal.api.pluginsettings.PluginSettings;
import com.atlassian.sal.api.pluginsettings.PluginSettingsFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SitePluginSettingsFactory implements PluginSettingsFactory {

    private final PluginSettings globalSettings = new PluginSettings() {
        // Values live only in this map for as long as the factory lives, while SAL plugin settings
        // in a running Confluence are stored in its database.
        private final Map<String, Object> values = new ConcurrentHashMap<>();

        @Override
        public Object get(String key) {
            return values.get(key);
        }

        /** A null value removes the key. */
        @Override
        public Object put(String key, Object value) {
            return value == null ? values.remove(key) : values.put(key, value);
        }
    };

    @Override
    public PluginSettings createGlobalSettings() {
        return globalSettings;
    }
}
