// Stand-in for Confluence's resource-aware macro: the host tells it its resource path.
package com.atlassian.confluence.macro;

public interface ResourceAware {

    String getResourcePath();

    void setResourcePath(String resourcePath);
}
