// Stand-in for JxBrowser's DirectProxyConfig.
package com.teamdev.jxbrowser.net.proxy;

public final class DirectProxyConfig implements Proxy.Config {

    public static DirectProxyConfig newInstance() {
        return new DirectProxyConfig();
    }
}
