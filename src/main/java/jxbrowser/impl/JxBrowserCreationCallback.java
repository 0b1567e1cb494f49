/*
 * Receives the result of an asynchronous browser creation: either the new browser or the failure.
 */
package jxbrowser.impl;

public interface JxBrowserCreationCallback {

    void browserCreated(JxBrowser jxBrowser);

    void browserCreationFailed(Throwable throwable);
}
