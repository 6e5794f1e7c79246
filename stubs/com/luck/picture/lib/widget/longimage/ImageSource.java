/* Stand-in for PictureSelector 2.x (not served at this API): only what this app calls. */
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

/** Wraps subsampling-scale-image-view's ImageSource, which the long-image view hands on to. */
public final class ImageSource {
    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
    }

    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.cachedBitmap(bitmap));
    }
}
