// Stand-in for Confluence's user account: name, key and locale.
package stubs.host;

import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.sal.api.user.UserKey;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * A site user; its key is derived from the name, so it differs from the name.
 */
public class SiteUser implements ConfluenceUser {

    private final String name;
    private final UserKey key;
    private final Locale locale;

    public SiteUser(String name, Locale locale) {
        this.name = name;
        this.key = new UserKey(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        this.locale = locale;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UserKey getKey() {
        return key;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SiteUser && name.equals(((SiteUser) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
