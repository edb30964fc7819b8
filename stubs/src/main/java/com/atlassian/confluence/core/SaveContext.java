// Stand-in for Confluence's save context: how a content save is carried out.
package com.atlassian.confluence.core;

public interface SaveContext {
}
