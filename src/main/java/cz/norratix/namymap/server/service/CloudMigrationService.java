/*
 * Adds no methods of its own beyond the app-migration DiscoverableListener contract.
 */
package cz.norratix.namymap.server.service;

import com.atlassian.migration.app.listener.DiscoverableListener;

public interface CloudMigrationService extends DiscoverableListener {

}
