/*
 * Immutable proxy settings, compared by value: whether to use a proxy, its host and port, and
 * whether to answer proxy challenges with the user name and password.
 */
package jxbrowser.util;

import java.util.Arrays;
import java.util.List;

public class ProxyConfig {

    private final boolean useProxy;
    private final String proxyHost;
    private final int proxyPort;
    /**
     * With useProxy on, the tests show the credentials reach a proxy challenge only when this is
     * true as well.
     */
    private final boolean useProxyAuth;
    private final String userName;
    private final String password;

    public ProxyConfig(boolean useProxy, String proxyHost, int proxyPort, boolean useProxyAuth, String userName, String password) {
        this.useProxy = useProxy;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.useProxyAuth = useProxyAuth;
        this.userName = userName;
        this.password = password;
    }

    public boolean isUseProxy() {
        return useProxy;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public boolean isUseProxyAuth() {
        return useProxyAuth;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The primitives are boxed into the list, so equals and hashCode cover all six fields in this
     * order.
     */
    private List<Object> values() {
        return Arrays.asList(useProxy, proxyHost, proxyPort, useProxyAuth, userName, password);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProxyConfig && values().equals(((ProxyConfig) other).values());
    }

    @Override
    public int hashCode() {
        return values().hashCode();
    }
}
