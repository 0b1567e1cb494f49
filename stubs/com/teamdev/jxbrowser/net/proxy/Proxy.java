// Stand-in for JxBrowser's Proxy.
package com.teamdev.jxbrowser.net.proxy;

public final class Proxy {

    private Config config;

    public void config(Config config) {
        this.config = config;
    }

    public Config config() {
        return config;
    }

    public interface Config {
    }
}
