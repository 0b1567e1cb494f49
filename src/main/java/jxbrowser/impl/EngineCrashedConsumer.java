/*
 * Restarts the browser engine after a crash. The error is logged, then the engine is set up again
 * with the directory, proxy settings and two flags fixed at construction. Any exception from the
 * restart is logged here and not rethrown, so whatever delivers the crash event is not
 * interrupted.
 */
package jxbrowser.impl;

import com.teamdev.jxbrowser.engine.event.EngineCrashed;

import java.io.File;
import java.util.function.Consumer;

import jxbrowser.util.ProxyConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EngineCrashedConsumer<T extends EngineCrashed> implements Consumer<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(EngineCrashedConsumer.class);
    private final File jxDir;
    private final ProxyConfig proxyConfig;
    private final boolean createDebugging;
    private final boolean allowExtensionSwitch;

    public EngineCrashedConsumer(File jxDir, ProxyConfig proxyConfig, boolean createDebugging, boolean allowExtensionSwitch) {
        this.jxDir = jxDir;
        this.proxyConfig = proxyConfig;
        this.createDebugging = createDebugging;
        this.allowExtensionSwitch = allowExtensionSwitch;
    }

    @Override
    public void accept(T engineCrashed) {
        EngineCrashedConsumer.LOGGER.error("Engine crashed, restarting it");
        try {
            // Per JxBrowserUtilsTest, after a crash this call leaves a newly started, open engine.
            JxBrowserUtils.forceInitialize(this.jxDir, this.proxyConfig, this.createDebugging, this.allowExtensionSwitch);
        } catch (final Exception e) {
            EngineCrashedConsumer.LOGGER.error("Engine restart failed", e);
        }
    }
}
