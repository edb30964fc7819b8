// Stand-in for Confluence's Bandana context: a named context, or the global one.
package com.atlassian.confluence.setup.bandana;

import com.atlassian.bandana.BandanaContext;

import java.util.Objects;

/**
 * Contexts are equal by key; the global context has a null key and prints as "global".
 */
public class ConfluenceBandanaContext implements BandanaContext {

    public static final ConfluenceBandanaContext GLOBAL_CONTEXT = new ConfluenceBandanaContext((String) null);

    private final String key;

    public ConfluenceBandanaContext(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfluenceBandanaContext && Objects.equals(key, ((ConfluenceBandanaContext) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        return key == null ? "global" : key;
    }
}
