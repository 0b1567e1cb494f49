// Stand-in for JxBrowser's AuthenticateCallback.
package com.teamdev.jxbrowser.net.callback;

public interface AuthenticateCallback {

    void on(Params params, Action action);

    interface Params {

        boolean isProxy();
    }

    interface Action {

        void authenticate(String user, String password);
    }
}
