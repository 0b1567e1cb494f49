/*
 * Value key that pairs a gid with a browser configuration; equals and hashCode compare both parts
 * as a list, so ids built from equal parts work as the same map key.
 */
package jxbrowser.impl;

import java.util.Arrays;
import java.util.List;

import jxbrowser.util.JxBrowserConfiguration;

public class JxBrowserId {

    private final String gid;
    private final JxBrowserConfiguration browserConfiguration;

    public JxBrowserId(String gid, JxBrowserConfiguration browserConfiguration) {
        this.gid = gid;
        this.browserConfiguration = browserConfiguration;
    }

    public String getGid() {
        return gid;
    }

    public JxBrowserConfiguration getBrowserConfiguration() {
        return browserConfiguration;
    }

    /**
     * Arrays.asList accepts null elements, so a null gid or configuration still compares and
     * hashes without error.
     */
    private List<Object> values() {
        return Arrays.asList(gid, browserConfiguration);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JxBrowserId && values().equals(((JxBrowserId) other).values());
    }

    @Override
    public int hashCode() {
        return values().hashCode();
    }
}
