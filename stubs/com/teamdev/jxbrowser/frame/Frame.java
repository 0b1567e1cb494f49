// Stand-in for JxBrowser's Frame.
package com.teamdev.jxbrowser.frame;

public final class Frame {

    private final String html;

    public Frame(String html) {
        this.html = html;
    }

    public String html() {
        return html;
    }
}
