// Stand-in for JxBrowser's BitmapUtil: the stand-in's bitmap is blank, so its size is all it holds.
package com.teamdev.jxbrowser.view.swing.graphics;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public final class BitmapUtil {

    public static BufferedImage toBufferedImage(Dimension bitmap) {
        return new BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB);
    }
}
