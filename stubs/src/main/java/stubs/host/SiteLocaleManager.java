// Stand-in for Confluence's locale manager: a user's own locale, the site's default for anonymous.
package stubs.host;

import com.atlassian.confluence.languages.LocaleManager;
import com.atlassian.user.User;

import java.util.Locale;

class SiteLocaleManager implements LocaleManager {

    private final Locale siteDefault;

    SiteLocaleManager(Locale siteDefault) {
        this.siteDefault = siteDefault;
    }

    @Override
    public Locale getLocale(User user) {
        return user instanceof SiteUser ? ((SiteUser) user).getLocale() : siteDefault;
    }
}
