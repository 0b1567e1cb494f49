// Stand-in for JxBrowser's Engine: no Chromium; its licence check, newInstance, refuses every key.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.profile.Profile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Logger;

public final class Engine {

    private final EngineOptions options;
    private final List<Profile> profiles = new ArrayList<>();
    private final List<Browser> browsers = new ArrayList<>();
    private final List<Consumer<EngineCrashed>> crashObservers = new ArrayList<>();
    private boolean closed;

    public Engine(EngineOptions options) {
        this.options = options;
    }

    /**
     * Always throws here, unlike JxBrowser, whose newInstance starts Chromium and returns an
     * Engine.
     */
    public static Engine newInstance(EngineOptions options) {
        throw new IllegalStateException("JxBrowser stand-in: no licence key is valid");
    }

    public EngineOptions options() {
        return options;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        browsers().forEach(Browser::close);
        closed = true;
    }

    public List<Browser> browsers() {
        browsers.removeIf(Browser::isClosed);
        return new ArrayList<>(browsers);
    }

    public Profiles profiles() {
        return new Profiles();
    }

    public Subscription on(Class<EngineCrashed> type, Consumer<EngineCrashed> observer) {
        crashObservers.add(observer);
        return () -> crashObservers.remove(observer);
    }

    public void crash() {
        close();
        Logger.getLogger("com.teamdev.jxbrowser").severe("The Chromium process has crashed");
        crashObservers.forEach(observer -> observer.accept(new EngineCrashed()));
    }

    public final class Profiles {

        public List<Profile> list() {
            return new ArrayList<>(profiles);
        }

        public Profile newProfile(String name) {
            final Profile profile = new Profile(name, Engine.this, browsers);
            profiles.add(profile);
            return profile;
        }
    }
}
