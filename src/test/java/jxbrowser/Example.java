/*
 * Demo run: starts the engine in a new temporary directory without a proxy, prints a fresh
 * browser's URL, reports a RuntimeException as text instead of failing, and always shuts down.
 */
package jxbrowser;

import java.nio.file.Files;

import jxbrowser.impl.JxBrowserUtils;
import jxbrowser.util.ProxyConfig;

public class Example {

    public static void main(String[] args) throws Exception {
        try {
            JxBrowserUtils.initialize(Files.createTempDirectory("jx").toFile(), new ProxyConfig(false, null, 0, false, null, null), false, false);
            System.out.println("Browser at " + JxBrowserUtils.create().getCurrentLocation());
        } catch (final RuntimeException e) {
            System.out.println("JxBrowser did not start: " + e.getMessage());
        } finally {
            JxBrowserUtils.shutdown();
        }
    }
}
