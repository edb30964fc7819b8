// Stand-in for Confluence's xwork dispatcher: runs the descriptor's actions and their declared results, and checks
// the form token (XSRF) of a POST.
package stubs.host;

import com.atlassian.confluence.pages.PageManager;
import com.atlassian.confluence.pages.actions.PageAware;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.util.velocity.VelocityUtils;
import com.opensymphony.xwork2.Action;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;
import org.springframework.beans.DirectFieldAccessor;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * Serves {@code <namespace>/<name>.action} (under {@code /admin/} for administrators only): the action is made by the plug-in context, request parameters are bound
 * through its setters (or public fields), a {@link PageAware} action gets its page, then {@code execute()} and the
 * declared result: a Velocity view with {@code $action}, or a redirect. A POST must carry the user's form token
 * ({@code atl_token}, written by {@code #form_xsrfToken()}).
 */
@AllArgsConstructor
public class ActionServlet extends HttpServlet {

    private static final Logger log = LoggerFactory.getLogger(ActionServlet.class);
    private static final Pattern PROPERTY = Pattern.compile("\\$\\{(\\w+)}");
    private static final Map<String, String> XSRF_TOKENS = new ConcurrentHashMap<>();

    private final transient AutowireCapableBeanFactory beans;
    private final transient Map<String, PluginDescriptor.Module> actions;
    private final transient PageManager pageManager;
    private final transient PermissionManager permissionManager;

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        PluginDescriptor.Module action = actions.get(StringUtils.removeEnd(StringUtils.removeStart(req.getPathInfo(), "/"), ".action"));
        if (action == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        if (req.getServletPath().startsWith("/admin/")
                && !permissionManager.isConfluenceAdministrator(AuthenticatedUserThreadLocal.get())) {
            resp.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Administrators only.");
            return;
        }
        ConfluenceUser user = AuthenticatedUserThreadLocal.get();
        // There is one token per user name, kept for the life of the process and shared by all
        // anonymous requests, while Confluence ties the form token to the session.
        String xsrfToken = XSRF_TOKENS.computeIfAbsent(user == null ? "" : user.getName(), name -> UUID.randomUUID().toString());
        if ("POST".equals(req.getMethod()) && !xsrfToken.equals(req.getParameter("atl_token"))) {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN, "XSRF check failed.");
            return;
        }
        try {
            Object instance = beans.createBean(Class.forName(action.getClassName()));
            for (Map.Entry<String, String[]> parameter : req.getParameterMap().entrySet()) {
                // Only the first value of a repeated parameter is bound, and a parameter that
                // matches no writable property or public field is dropped, whereas xwork can bind
                // every value of a parameter into an array property.
                bind(instance, parameter.getKey(), parameter.getValue()[0]);
            }
            if (instance instanceof PageAware && req.getParameter("pageId") != null) {
                ((PageAware) instance).setPage(pageManager.getPage(Long.parseLong(req.getParameter("pageId"))));
            }
            String outcome = ((Action) instance).execute();
            PluginDescriptor.Module result = action.getChildren("result").stream()
                    .filter(r -> r.getAttribute("name").equals(outcome)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No result " + outcome + " for " + action.getAttribute("name")));
            if ("redirect".equals(result.getAttribute("type"))) {
                resp.sendRedirect(expand(result.getText(), instance));
            } else {
                // The view gets only $action and $xsrfToken here, while Confluence also puts its
                // default Velocity context objects into action views.
                Map<String, Object> context = new HashMap<>(Map.of("action", instance, "xsrfToken", xsrfToken));
                resp.setContentType("text/html;charset=UTF-8");
                resp.getWriter().write(VelocityUtils.getRenderedTemplate(StringUtils.removeStart(result.getText(), "/"), context));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Action " + action.getAttribute("name") + " failed", e);
        }
    }

    private static void bind(Object action, String name, String value) {
        BeanWrapperImpl properties = new BeanWrapperImpl(action);
        try {
            if (properties.isWritableProperty(name)) {
                properties.setPropertyValue(name, value);
            } else if (Arrays.stream(action.getClass().getFields()).anyMatch(f -> f.getName().equals(name))) {
                new DirectFieldAccessor(action).setPropertyValue(name, value);
            }
        } catch (BeansException e) {
            log.warn("Parameter {} not bound: {}", name, e.getMessage());
        }
    }

    /**
     * Only a plain property name inside ${name} is filled in, read through its getter, whereas
     * xwork evaluates each ${...} in a redirect location as an OGNL expression.
     */
    private static String expand(String location, Object action) {
        Matcher matcher = PROPERTY.matcher(location);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            Object value = new BeanWrapperImpl(action).getPropertyValue(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(String.valueOf(value)));
        }
        return matcher.appendTail(result).toString();
    }

    /**
     * The actions of the descriptor's xwork modules, by namespace and then by name.
     */
    public static Map<String, Map<String, PluginDescriptor.Module>> byNamespace(PluginDescriptor descriptor) {
        Map<String, Map<String, PluginDescriptor.Module>> namespaces = new HashMap<>();
        for (PluginDescriptor.Module xwork : descriptor.getModules("xwork")) {
            for (PluginDescriptor.Module xworkPackage : xwork.getChildren("package")) {
                Map<String, PluginDescriptor.Module> actions =
                        namespaces.computeIfAbsent(xworkPackage.getAttribute("namespace"), n -> new HashMap<>());
                xworkPackage.getChildren("action").forEach(a -> actions.put(a.getAttribute("name"), a));
            }
        }
        return namespaces;
    }
}
