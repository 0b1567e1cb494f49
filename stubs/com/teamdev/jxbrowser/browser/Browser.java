// Stand-in for JxBrowser's Browser: renders nothing; a page is what the callbacks answer.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.UploadData;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.profile.Profile;

import java.awt.Dimension;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

public final class Browser {

    private final Profile profile;
    private final EngineOptions options;
    private Dimension size;
    private String url = "about:blank";
    private String html = "";
    private boolean closed;

    public Browser(Profile profile, EngineOptions options) {
        this.profile = profile;
        this.options = options;
    }

    public BrowserSettings settings() {
        return new BrowserSettings();
    }

    public void resize(int width, int height) {
        size = new Dimension(width, height);
    }

    public String url() {
        checkOpen();
        return url;
    }

    public Frame mainFrame() {
        checkOpen();
        return new Frame(html);
    }

    /**
     * Returns only the size set by resize here, unlike JxBrowser, whose bitmap() holds the
     * rendered pixels.
     */
    public Dimension bitmap() {
        checkOpen();
        return size;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void loadUrl(String url, UploadData uploadData) {
        checkOpen();
        final BeforeSendUploadDataCallback beforeSend = profile.network().callback(BeforeSendUploadDataCallback.class);
        final UploadData sent = uploadData == null || beforeSend == null
            ? uploadData : beforeSend.on(() -> uploadData).data().orElse(uploadData);
        // The page here is only what a registered scheme handler completes, or empty; JxBrowser
        // loads the URL in Chromium.
        this.html = Optional.ofNullable(options.schemes().get(Scheme.of(URI.create(url).getScheme())))
            .flatMap(callback -> callback.on(new InterceptUrlRequestCallback.Params(sent)).job())
            .flatMap(UrlRequestJob::completedBody)
            .map(body -> new String(body, StandardCharsets.UTF_8))
            .orElse("");
        this.url = url;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("The browser is closed");
        }
    }
}
