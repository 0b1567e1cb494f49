// Stand-in for JxBrowser's Logger: JxBrowser logs to the JUL logger com.teamdev.jxbrowser.
package com.teamdev.jxbrowser.logging;

public final class Logger {

    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger("com.teamdev.jxbrowser");

    private static java.util.logging.Logger logger() {
        return LOGGER;
    }
}
