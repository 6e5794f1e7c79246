/* Stand-in for PictureSelector 2.x (not served at this API): only what this app calls. */
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;

/** The long-image view: subsampling-scale-image-view's, taking this package's image source. */
public class SubsamplingScaleImageView extends com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView {
    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        setImage(imageSource.source, state);
    }
}
