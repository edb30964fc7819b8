// Stand-in for Confluence's label: a lower-case name put on content.
package com.atlassian.confluence.labels;

import java.util.Locale;
import java.util.Objects;

public class Label {

    private final String name;

    /** Label names are case-insensitive and kept in lower case. */
    public Label(String name) {
        this.name = name.toLowerCase(Locale.ROOT);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Label && Objects.equals(name, ((Label) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
