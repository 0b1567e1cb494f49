// Stand-in for JxBrowser's BrowserSettings: nothing renders, so settings change nothing.
package com.teamdev.jxbrowser.browser;

/**
 * Setters here do nothing, unlike JxBrowser's, which apply them.
 */
public final class BrowserSettings {

    public void defaultEncoding(String encoding) {
    }

    public void webRtcIpHandlingPolicy(WebRtcIpHandlingPolicy policy) {
    }

    public void enableJavaScript() {
    }

    public void allowLoadingImagesAutomatically() {
    }

    public void enableImages() {
    }

    public void enablePlugins() {
    }

    public void enableLocalStorage() {
    }

    public void enableApplicationCache() {
    }

    public void allowRunningInsecureContent() {
    }
}
