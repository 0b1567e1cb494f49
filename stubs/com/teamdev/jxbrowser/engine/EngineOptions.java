// Stand-in for JxBrowser's EngineOptions: keeps what the stand-in uses.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class EngineOptions {

    private final Map<Scheme, InterceptUrlRequestCallback> schemes = new HashMap<>();
    private Path userDataDir;

    public static Builder newBuilder(RenderingMode renderingMode) {
        return new Builder();
    }

    public Path userDataDir() {
        return userDataDir;
    }

    public Map<Scheme, InterceptUrlRequestCallback> schemes() {
        return schemes;
    }

    public static final class Builder {

        private final EngineOptions options = new EngineOptions();

        /**
         * The key is ignored here, unlike JxBrowser, which checks it when the engine starts.
         */
        public Builder licenseKey(String licenseKey) {
            return this;
        }

        public Builder userDataDir(Path userDataDir) {
            options.userDataDir = userDataDir;
            return this;
        }

        /**
         * This and the later options that only return this are dropped here, unlike JxBrowser,
         * which applies them.
         */
        public Builder chromiumDir(Path chromiumDir) {
            return this;
        }

        public Builder language(Language language) {
            return this;
        }

        public Builder allowFileAccessFromFiles() {
            return this;
        }

        public Builder disableChromiumTraffic() {
            return this;
        }

        public Builder disableGpu() {
            return this;
        }

        public Builder enableAutoplay() {
            return this;
        }

        public Builder disableTouchMenu() {
            return this;
        }

        public Builder remoteDebuggingPort(int port) {
            return this;
        }

        public Builder addSwitch(String chromiumSwitch) {
            return this;
        }

        public Builder addScheme(Scheme scheme, InterceptUrlRequestCallback callback) {
            options.schemes.put(scheme, callback);
            return this;
        }

        public Builder enableProprietaryFeature(ProprietaryFeature feature) {
            return this;
        }

        public EngineOptions build() {
            return options;
        }
    }
}
