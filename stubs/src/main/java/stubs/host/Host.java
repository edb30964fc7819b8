// Stand-in for the Confluence server: loads the plug-in from its descriptor and serves it over HTTP on this machine.
package stubs.host;

import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.pages.AttachmentManager;
import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.plugin.descriptor.web.conditions.BaseConfluenceCondition;
import com.atlassian.confluence.plugins.index.api.Extractor2;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.migration.app.tracker.CloudMigrationAccessor;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.spring.container.ContainerManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServlet;
import javax.ws.rs.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * The host: builds the site, starts the plug-in's Spring context and mounts what the descriptor declares.
 * Start with {@code mvn -B compile exec:java [-Dport=8090]}.
 */
public class Host {

    private static final Logger log = LoggerFactory.getLogger(Host.class);
    private static final String PLUGIN_PACKAGE = "cz.norratix.namymap";
    private static final String MIGRATION_ACCESSOR = "cloudMigrationAccessor";

    private final Site site;
    private final PluginDescriptor descriptor;
    private final AnnotationConfigApplicationContext context;
    private final Server server;

    private Host(int port) throws Exception {
        site = Site.demo();
        descriptor = PluginDescriptor.load();
        site.components().forEach(ContainerManager::register);
        HostActiveObjects activeObjects = new HostActiveObjects(descriptor.getAoEntities());

        context = new AnnotationConfigApplicationContext();
        site.components().forEach(context.getBeanFactory()::registerSingleton);
        context.getBeanFactory().registerSingleton("activeObjects", activeObjects);
        context.scan(PLUGIN_PACKAGE);
        context.refresh();

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler handler = new ServletContextHandler();
        handler.setContextPath("/");
        handler.addFilter(new FilterHolder(new SignInFilter(site)), "/*", EnumSet.of(DispatcherType.REQUEST));
        mountServlets(handler);
        mountRest(handler);
        mountActionsAndPages(handler);
        handler.addServlet(new ServletHolder(new DownloadServlet(site, component(AttachmentManager.class),
                component(PermissionManager.class))), "/download/attachments/*");
        if (context.containsBean(MIGRATION_ACCESSOR)) {
            CloudMigrationAccessor accessor = (CloudMigrationAccessor) new BeanWrapperImpl(context.getBean(MIGRATION_ACCESSOR))
                    .getPropertyValue(MIGRATION_ACCESSOR);
            handler.addServlet(new ServletHolder(new MigrationServlet(accessor, component(PermissionManager.class))),
                    "/admin/migration/start");
        }
        server.setHandler(handler);
        server.start();
        HostSettings.setBaseUrl("http://127.0.0.1:" + getPort());

        component(SiteSearchManager.class).setExtractors(context.getBeansOfType(Extractor2.class).values());
        component(SiteEventPublisher.class).publish(new PluginEnabledEvent(descriptor::getKey));
    }

    /**
     * Starts a host on the given port (0 takes a free one).
     */
    public static Host start(int port) throws Exception {
        return new Host(port);
    }

    public static void main(String[] args) throws Exception {
        Host host = start(Integer.getInteger("port", 8090));
        log.info("Namymap host serving on http://127.0.0.1:{}", host.getPort());
        host.server.join();
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public Site getSite() {
        return site;
    }

    public void stop() throws Exception {
        server.stop();
        context.close();
    }

    private <T> T component(Class<T> type) {
        return site.components().values().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    private void mountActionsAndPages(ServletContextHandler handler) throws ClassNotFoundException {
        AutowireCapableBeanFactory beans = context.getAutowireCapableBeanFactory();
        ActionServlet.byNamespace(descriptor).forEach((namespace, actions) -> handler.addServlet(
                new ServletHolder(new ActionServlet(beans, actions, component(PageManager.class),
                        component(PermissionManager.class))), namespace + "/*"));
        Map<String, Macro> macros = new HashMap<>();
        for (PluginDescriptor.Module macro : descriptor.getModules("xhtml-macro")) {
            macros.put(macro.getAttribute("name").toLowerCase(), (Macro) beans.createBean(Class.forName(macro.getClassName())));
        }
        List<PageServlet.WebItem> webItems = new ArrayList<>();
        for (PluginDescriptor.Module item : descriptor.getModules("web-item")) {
            List<PluginDescriptor.Module> conditions = item.getChildren("condition");
            // Only the first condition is used, and its invert flag and any later conditions are
            // ignored, whereas Confluence combines all conditions of a web-item.
            BaseConfluenceCondition condition = conditions.isEmpty() ? null
                    : (BaseConfluenceCondition) beans.createBean(Class.forName(conditions.get(0).getClassName()));
            // The label is the joined text inside the label elements, while Confluence resolves a
            // web-item label from its i18n key.
            webItems.add(new PageServlet.WebItem(item.getKey(), String.join("", item.getChildTexts("label")),
                    String.join("", item.getChildTexts("link")), condition));
        }
        handler.addServlet(new ServletHolder(new PageServlet(site, macros, webItems)), "/pages/*");
    }

    private void mountServlets(ServletContextHandler handler) throws ClassNotFoundException {
        for (PluginDescriptor.Module servlet : descriptor.getModules("servlet")) {
            HttpServlet instance = (HttpServlet) context.getAutowireCapableBeanFactory()
                    .createBean(Class.forName(servlet.getClassName()));
            for (String pattern : servlet.getChildTexts("url-pattern")) {
                handler.addServlet(new ServletHolder(servlet.getKey(), instance), "/plugins/servlet" + pattern);
            }
        }
    }

    private void mountRest(ServletContextHandler handler) throws ClassNotFoundException {
        for (PluginDescriptor.Module rest : descriptor.getModules("rest")) {
            ResourceConfig config = new ResourceConfig();
            ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
            scanner.addIncludeFilter(new AnnotationTypeFilter(Path.class));
            for (String restPackage : rest.getChildTexts("package")) {
                for (var candidate : scanner.findCandidateComponents(restPackage)) {
                    config.register(context.getBean(Class.forName(candidate.getBeanClassName())));
                }
            }
            String mount = "/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version") + "/*";
            handler.addServlet(new ServletHolder(rest.getKey(), new ServletContainer(config)), mount);
        }
    }
}
