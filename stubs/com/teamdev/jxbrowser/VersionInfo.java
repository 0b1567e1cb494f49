// Stand-in for JxBrowser's VersionInfo.
package com.teamdev.jxbrowser;

public final class VersionInfo {

    public static String chromiumVersion() {
        return "0.0.0.0";
    }
}
