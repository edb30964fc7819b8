// Stand-in for Confluence's Bandana store: values by context and key, in memory.
package stubs.host;

import com.atlassian.bandana.BandanaContext;
import com.atlassian.bandana.BandanaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class SiteBandanaManager implements BandanaManager {

    private final Map<BandanaContext, Map<String, Object>> values = new HashMap<>();

    @Override
    public synchronized void setValue(BandanaContext context, String key, Object value) {
        values.computeIfAbsent(context, c -> new LinkedHashMap<>()).put(key, value);
    }

    @Override
    public synchronized Object getValue(BandanaContext context, String key) {
        // Only this context is searched, unlike Confluence's Bandana, where the two-argument
        // lookup also falls back to the parent context.
        Map<String, Object> contextValues = values.get(context);
        return contextValues == null ? null : contextValues.get(key);
    }

    @Override
    public synchronized void removeValue(BandanaContext context, String key) {
        Map<String, Object> contextValues = values.get(context);
        if (contextValues != null) {
            contextValues.remove(key);
        }
    }

    /** A snapshot of the keys, so values may be removed while iterating. */
    @Override
    public synchronized Iterable<String> getKeys(BandanaContext context) {
        return new ArrayList<>(values.getOrDefault(context, Map.of()).keySet());
    }
}
