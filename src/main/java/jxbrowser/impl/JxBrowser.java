/*
 * Read-only view of one Browser that gives its main-frame HTML, its current URL and a screenshot
 * as a BufferedImage; nothing is cached, so each call reads the browser's state at that moment.
 */
package jxbrowser.impl;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.view.swing.graphics.BitmapUtil;

import java.awt.image.BufferedImage;

public class JxBrowser {

    private final Browser browser;

    public JxBrowser(Browser browser) {
        this.browser = browser;
    }

    public String getHtml() {
        return this.browser.mainFrame().html();
    }

    public String getCurrentLocation() {
        return this.browser.url();
    }

    public BufferedImage getScreenshot() {
        return BitmapUtil.toBufferedImage(this.browser.bitmap());
    }
}
