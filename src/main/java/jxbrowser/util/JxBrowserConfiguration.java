/*
 * Immutable per-browser settings: an accepted language and optional login credentials. They are
 * compared by value so that, as the tests show, equal settings with the same gid share one
 * profile.
 */
package jxbrowser.util;

import java.util.Arrays;
import java.util.List;

public class JxBrowserConfiguration {

    /**
     * Per the tests, a blank value such as a single space leaves the profile's Accept-Language
     * unset.
     */
    private final String acceptedLanguage;
    private final boolean useAuth;
    private final String login;
    private final String password;

    public JxBrowserConfiguration(String acceptedLanguage, boolean useAuth, String login, String password) {
        this.acceptedLanguage = acceptedLanguage;
        this.useAuth = useAuth;
        this.login = login;
        this.password = password;
    }

    public static JxBrowserConfiguration createDefault() {
        return new JxBrowserConfiguration(null, false, null, null);
    }

    public String getAcceptedLanguage() {
        return acceptedLanguage;
    }

    public boolean isUseAuth() {
        return useAuth;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    /**
     * This field order sets hashCode, which JxBrowserProfiles.nameOf puts into profile names, so
     * changing the list renames the profiles.
     */
    private List<Object> values() {
        return Arrays.asList(acceptedLanguage, useAuth, login, password);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JxBrowserConfiguration && values().equals(((JxBrowserConfiguration) other).values());
    }

    @Override
    public int hashCode() {
        return values().hashCode();
    }
}
