// Stand-in for JxBrowser's HttpHeader: no headers are sent.
package com.teamdev.jxbrowser.net;

public final class HttpHeader {

    public static HttpHeader of(String name, String value) {
        return new HttpHeader();
    }
}
