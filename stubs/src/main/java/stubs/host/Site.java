// Stand-in for Confluence's site: users, permissions, the demo space and content, and the host components the plug-in uses.
package stubs.host;

import com.atlassian.confluence.api.model.content.Space;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.pages.BlogPost;
import com.atlassian.confluence.pages.Comment;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.security.Permission;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.sal.api.transaction.TransactionTemplate;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.upm.api.license.PluginLicenseManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * An in-memory site. {@link #components()} gives the host components by the bean names the
 * plug-in asks for; everything is lost when the site is dropped.
 */
public final class Site {

    private static final String MACRO = "<ac:structured-macro ac:name=\"EasyMind\">"
            + "<ac:parameter ac:name=\"name\">Plan</ac:parameter>"
            + "<ac:parameter ac:name=\"width\">M</ac:parameter>"
            + "</ac:structured-macro>";

    private final ContentStore content = new ContentStore();
    private final Map<String, SiteUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final SitePermissionManager permissions = new SitePermissionManager();
    private final SiteSpaceService spaces = new SiteSpaceService();
    private final Map<String, Object> components = new LinkedHashMap<>();

    private Site() {
        String contextPath = "";
        SiteAttachmentManager attachments = new SiteAttachmentManager();
        components.put("pageManager", new SitePageManager(content));
        components.put("permissionManager", permissions);
        components.put("draftService", new SiteDraftService(content));
        components.put("contentEntityManager", new SiteContentEntityManager(content));
        components.put("attachmentManager", attachments);
        components.put("labelManager", new SiteLabelManager(attachments));
        components.put("bandanaManager", new SiteBandanaManager());
        components.put("localeManager", new SiteLocaleManager(Locale.ENGLISH));
        components.put("pluginSettingsFactory", new SitePluginSettingsFactory());
        components.put("bootstrapManager", (BootstrapManager) () -> contextPath);
        components.put("spaceService", spaces);
        components.put("searchManager", new SiteSearchManager(attachments, spaces));
        components.put("predefinedSearchBuilder", SiteSearch.BUILDER);
        components.put("eventPublisher", new SiteEventPublisher());
        components.put("transactionTemplate", new TransactionTemplate() {
            @Override
            public <T> T execute(TransactionCallback<T> callback) {
                return callback.doInTransaction();
            }
        });
        components.put("webResourceAssemblerFactory", new SiteWebResourceAssemblerFactory(contextPath));
        // There is no licence: no key, setting or date changes that.
        components.put("pluginLicenseManager", (PluginLicenseManager) Optional::empty);
    }

    /**
     * Users (password = name): admin (administrator), alice (view, edit, attach everywhere), bob
     * (view only). Space DEMO with page Home (1001, a map macro, and comment 1101 with the same
     * macro), page Notes (1002) and a blog post (1003).
     */
    public static Site demo() {
        Site site = new Site();
        site.addUser("admin", "admin");
        site.addUser("alice", "alice");
        site.addUser("bob", "bob");
        site.permissions.addAdministrator("admin");
        site.permissions.grant("alice", Permission.VIEW);
        site.permissions.grant("alice", Permission.EDIT);
        site.permissions.grantAttach("alice");
        site.permissions.grant("bob", Permission.VIEW);

        site.spaces.addSpace(new Space("DEMO", "Demo"));

        Page home = content(new Page(), 1001, "Home", "<p>Welcome</p>" + MACRO);
        home.addComment(content(new Comment(), 1101, null, MACRO));
        site.content.add(home);
        site.content.add(content(new Page(), 1002, "Notes", "<p>Plain notes without a mind map.</p>"));
        site.content.add(content(new BlogPost(), 1003, "News", "<p>First post.</p>"));
        return site;
    }

    private static <T extends ContentEntityObject> T content(T entity, long id, String title, String body) {
        entity.setId(id);
        entity.setTitle(title);
        entity.setBodyAsString(body);
        entity.setSpaceKey("DEMO");
        return entity;
    }

    private void addUser(String name, String password) {
        users.put(name, new SiteUser(name, Locale.ENGLISH));
        passwords.put(name, password);
    }

    /** The user, or null when the name is unknown or the password wrong. */
    public ConfluenceUser authenticate(String name, String password) {
        return name != null && password != null && password.equals(passwords.get(name)) ? users.get(name) : null;
    }

    /** Bean name to host component. */
    public Map<String, Object> components() {
        return Collections.unmodifiableMap(components);
    }

    /** The stored page, blog post or comment with that id, or null. */
    public ContentEntityObject getContent(long id) {
        return content.getStored(id);
    }
}
