/*
 * Creates the user data directory and names a profile as the gid, an underscore and the
 * configuration's hash in hex.
 */
package jxbrowser.impl;

import java.io.File;

class JxBrowserProfiles {

    static void mkdirs(File userDataDir) {
        userDataDir.mkdirs();
    }

    static String nameOf(JxBrowserId jxBrowserId) {
        return jxBrowserId.getGid() + "_" + Integer.toHexString(jxBrowserId.getBrowserConfiguration().hashCode());
    }
}
