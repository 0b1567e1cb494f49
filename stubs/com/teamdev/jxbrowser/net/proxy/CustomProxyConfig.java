// Stand-in for JxBrowser's CustomProxyConfig.
package com.teamdev.jxbrowser.net.proxy;

public final class CustomProxyConfig implements Proxy.Config {

    private final String rules;

    private CustomProxyConfig(String rules) {
        this.rules = rules;
    }

    /**
     * Exceptions are dropped here, unlike JxBrowser.
     */
    public static CustomProxyConfig newInstance(String rules, String exceptions) {
        return new CustomProxyConfig(rules);
    }

    public String rules() {
        return rules;
    }
}
