package jxbrowser.impl;

import java.io.File;

class a {

    static void a(File userDataDir) {
        userDataDir.mkdirs();
    }

    static String a(JxBrowserId jxBrowserId) {
        return jxBrowserId.getGid() + "_" + Integer.toHexString(jxBrowserId.getBrowserConfiguration().hashCode());
    }
}
