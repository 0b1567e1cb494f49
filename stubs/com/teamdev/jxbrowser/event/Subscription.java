// Stand-in for JxBrowser's Subscription.
package com.teamdev.jxbrowser.event;

public interface Subscription {

    void unsubscribe();
}
