// Stand-in for Confluence's string index field.
package com.atlassian.confluence.plugins.index.api;

public class StringFieldDescriptor extends FieldDescriptor {

    public StringFieldDescriptor(String name, String value, Store store) {
        super(name, value, store);
    }
}
