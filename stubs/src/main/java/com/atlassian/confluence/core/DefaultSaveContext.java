// Stand-in for Confluence's default save context: a plain save, optionally a minor edit.
package com.atlassian.confluence.core;

public class DefaultSaveContext implements SaveContext {

    public static final SaveContext DEFAULT = new DefaultSaveContext(false);
    public static final SaveContext MINOR_EDIT = new DefaultSaveContext(true);

    private final boolean minorEdit;

    public DefaultSaveContext(boolean minorEdit) {
        this.minorEdit = minorEdit;
    }

    @Override
    public boolean isMinorEdit() {
        return minorEdit;
    }
}
