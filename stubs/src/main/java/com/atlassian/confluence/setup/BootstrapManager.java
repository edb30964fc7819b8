// Stand-in for Confluence's bootstrap manager: the web application's context path.
package com.atlassian.confluence.setup;

public interface BootstrapManager {
    String getWebAppContextPath();
}
