// Stand-in for JxBrowser's Language.
package com.teamdev.jxbrowser.engine;

public enum Language {
    ENGLISH_US
}
