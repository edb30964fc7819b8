/*
 * Spring bean named "cloudMigrationAccessor" that, once handed the application context, has that
 * context's autowire-capable bean factory create a CloudMigrationAccessor and then serves it
 * through a getter.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.migration.app.tracker.CloudMigrationAccessor;

import cz.norratix.namymap.server.service.CloudMigrationRegisterService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component(value = "cloudMigrationAccessor")
public class CloudMigrationRegisterServiceImpl
        implements CloudMigrationRegisterService
{
    private static final Logger log = LoggerFactory.getLogger(CloudMigrationRegisterServiceImpl.class);

    // CloudMigrationAccessor is created through the application context,
    // with its class loaded dynamically by name.
    private CloudMigrationAccessor registrar;

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException
    {
        try
        {
            // AUTOWIRE_CONSTRUCTOR lets the factory supply the accessor's constructor arguments,
            // and the false flag turns dependency checking off.
            registrar = (CloudMigrationAccessor) applicationContext.getAutowireCapableBeanFactory().
                    createBean(getClass().getClassLoader().loadClass("com.atlassian.migration.app.tracker.CloudMigrationAccessor"),
                            AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR, false
            );
        } catch (Exception e) {
            // Any failure, whether loading the class or building the bean, is rethrown unchecked,
            // so setup cannot go on quietly without an accessor.
            throw new RuntimeException("Failed to initialise CloudMigrationAccessor", e);
        }
    }

    public CloudMigrationAccessor getCloudMigrationAccessor()
    {
        // Null until setApplicationContext has completed.
        return registrar;
    }
}
