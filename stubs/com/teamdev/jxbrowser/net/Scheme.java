// Stand-in for JxBrowser's Scheme.
package com.teamdev.jxbrowser.net;

public final class Scheme {

    private final String name;

    private Scheme(String name) {
        this.name = name;
    }

    public static Scheme of(String name) {
        return new Scheme(name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scheme && name.equals(((Scheme) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
