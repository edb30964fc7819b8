// Stand-in for Confluence's Bandana store: values by context and key.
package com.atlassian.bandana;

public interface BandanaManager {

    void setValue(BandanaContext context, String key, Object value);

    /** The value, or null when the key is not set in the context. */
    Object getValue(BandanaContext context, String key);

    void removeValue(BandanaContext context, String key);

    Iterable<String> getKeys(BandanaContext context);
}
