// Stand-in for Confluence's plug-in handle: the plug-in's key.
package com.atlassian.plugin;

public interface Plugin {
    String getKey();
}
