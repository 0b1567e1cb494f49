// Stand-in for JxBrowser's WebRtcIpHandlingPolicy.
package com.teamdev.jxbrowser.browser;

public enum WebRtcIpHandlingPolicy {
    DEFAULT
}
