// Stand-in for Confluence's locale manager: the language of a user.
package com.atlassian.confluence.languages;

import com.atlassian.user.User;

import java.util.Locale;

public interface LocaleManager {

    /** The user's locale; the site's default for null (anonymous). */
    Locale getLocale(User user);
}
