// Stand-in for JxBrowser's Profile.
package com.teamdev.jxbrowser.profile;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.net.proxy.Proxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Profile {

    private final String name;
    private final Engine engine;
    private final List<Browser> browsers;
    private final Network network = new Network();
    private final Proxy proxy = new Proxy();

    public Profile(String name, Engine engine, List<Browser> browsers) {
        this.name = name;
        this.engine = engine;
        this.browsers = browsers;
    }

    public String name() {
        return name;
    }

    public Browser newBrowser() {
        if (engine.isClosed()) {
            throw new IllegalStateException("The engine is closed");
        }
        final Browser browser = new Browser(this, engine.options());
        browsers.add(browser);
        return browser;
    }

    /**
     * Each call returns a new SpellChecker that holds no state.
     */
    public SpellChecker spellChecker() {
        return new SpellChecker();
    }

    public Network network() {
        return network;
    }

    public Proxy proxy() {
        return proxy;
    }

    public static final class SpellChecker {

        /**
         * Does nothing in this stub, unlike JxBrowser's SpellChecker.disable, which turns spell
         * checking off for the profile.
         */
        public void disable() {
        }
    }

    public static final class Network {

        private final Map<Class<?>, Object> callbacks = new HashMap<>();
        private String acceptLanguage;

        public void acceptLanguage(String acceptLanguage) {
            this.acceptLanguage = acceptLanguage;
        }

        public String acceptLanguage() {
            return acceptLanguage;
        }

        public <T> void set(Class<T> type, T callback) {
            callbacks.put(type, callback);
        }

        public <T> T callback(Class<T> type) {
            return type.cast(callbacks.get(type));
        }
    }
}
