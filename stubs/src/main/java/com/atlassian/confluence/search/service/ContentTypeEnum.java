// Stand-in for Confluence's content types in search: page, attachment.
package com.atlassian.confluence.search.service;

public enum ContentTypeEnum {
    PAGE("page"),
    ATTACHMENT("attachment");

    private final String representation;

    ContentTypeEnum(String representation) {
        this.representation = representation;
    }

    public String getRepresentation() {
        return representation;
    }

    /** The type with that representation, or null. */
    public static ContentTypeEnum getByRepresentation(String representation) {
        for (ContentTypeEnum type : values()) {
            if (type.representation.equals(representation)) {
                return type;
            }
        }
        return null;
    }
}
