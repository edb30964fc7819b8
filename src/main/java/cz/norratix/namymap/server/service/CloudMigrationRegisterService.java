/*
 * Adds nothing beyond ApplicationContextAware, so implementations receive the Spring context
 * through setApplicationContext.
 */
package cz.norratix.namymap.server.service;

import org.springframework.context.ApplicationContextAware;

public interface CloudMigrationRegisterService extends ApplicationContextAware {

}
