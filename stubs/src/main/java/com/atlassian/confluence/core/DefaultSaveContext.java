// Stand-in for Confluence's default save context: a plain save.
package com.atlassian.confluence.core;

public class DefaultSaveContext implements SaveContext {

    public static final SaveContext DEFAULT = new DefaultSaveContext();
}
