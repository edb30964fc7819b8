/*
 * Listens for plugin-enabled events and runs the template and draft migrations inside one
 * transaction when the enabled plugin has one specific key. The component registers itself with
 * the event publisher in its constructor and unregisters when Spring destroys the bean. Events
 * therefore reach it only between construction and destruction.
 */
package cz.norratix.namymap.server.confluence;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.plugin.spring.scanner.annotation.imports.ConfluenceImport;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.opensymphony.xwork2.inject.Inject;

import cz.norratix.namymap.server.service.MindMapDraftService;
import cz.norratix.namymap.server.service.MindMapTemplateService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

/**
 * Zpracování událostí pluginu.
 *
 */
@Component
public class AppLifecycleListener implements DisposableBean {
    private static final Logger log = LoggerFactory.getLogger(AppLifecycleListener.class);

    /**
     * Kept as a field so that destroy unregisters from the same publisher that the constructor
     * registered on.
     */
    @ConfluenceImport
    private EventPublisher eventPublisher;
    private final TransactionTemplate transactionTemplate;
    private final MindMapDraftService mindMapDraftService;
    private final MindMapTemplateService mindMapTemplateService;
    
    @Inject
    public AppLifecycleListener(EventPublisher eventPublisher, 
                                TransactionTemplate transactionTemplate,
            MindMapDraftService mindMapDraftService,
            MindMapTemplateService mindMapTemplateService) {
        this.eventPublisher = eventPublisher;
        this.transactionTemplate = transactionTemplate;
        this.mindMapDraftService = mindMapDraftService;
        this.mindMapTemplateService = mindMapTemplateService;
        // Registration happens at construction, so the listener can receive events as soon as the
        // bean exists.
        eventPublisher.register( this );
    }

    @EventListener
    public void onPluginEnabled(PluginEnabledEvent event) {
        // Enable events for every plugin arrive here. Only the event for this exact key triggers
        // the migrations, and all others are ignored.
        if (event.getPlugin().getKey().equals("cz.norratix.atlassian.plugin.easymind")) {
            // Both migrations share one transaction, with templates migrated before drafts. The
            // callback returns null because the transaction callback must produce a result value.
            transactionTemplate.execute(() -> {
                log.info("EasyMind plugin enabled");
                mindMapTemplateService.migrateTemplatesToActiveObjects();
                mindMapDraftService.migrateDraftsToActiveObjects();
                return null;
            });
        }
    }
    
    @Override
    public void destroy() {
        // Undoes the registration made in the constructor, so a destroyed bean no longer receives
        // events.
        eventPublisher.unregister( this );    
    }
}
