// Stand-in for Confluence's migration accessor: holds the plug-in's migration listeners for the migration assistant.
package com.atlassian.migration.app.tracker;

import com.atlassian.migration.app.listener.DiscoverableListener;

import java.util.ArrayList;
import java.util.List;

public class CloudMigrationAccessor {

    private final List<DiscoverableListener> listeners;

    public CloudMigrationAccessor(List<DiscoverableListener> listeners) {
        this.listeners = new ArrayList<>(listeners);
    }

    /** Host-facing: the registered listeners. */
    public List<DiscoverableListener> getListeners() {
        return listeners;
    }
}
