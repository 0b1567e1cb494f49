// Stand-in for JxBrowser's HttpStatus.
package com.teamdev.jxbrowser.net;

public enum HttpStatus {
    OK
}
