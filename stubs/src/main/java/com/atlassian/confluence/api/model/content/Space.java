// Stand-in for Confluence's space model: key and name.
package com.atlassian.confluence.api.model.content;

public class Space {

    private final String key;
    private final String name;

    public Space(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
