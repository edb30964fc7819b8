// Stand-in for Confluence's migration gateway: where a listener sends its app data.
package com.atlassian.migration.app;

import java.io.OutputStream;

public interface AppCloudMigrationGateway {

    /** A stream for one piece of app data with that label; closing it completes the upload. */
    OutputStream createAppData(String transferId, String label);
}
