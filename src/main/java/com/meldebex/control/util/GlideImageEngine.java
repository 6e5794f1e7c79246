/*
 * Supplies the picture selector library's ImageEngine by loading images with Glide, so album
 * covers, grid thumbnails and previews all go through one shared instance. Preview loads first
 * decode a bitmap, then show it in either the plain ImageView or a SubsamplingScaleImageView
 * depending on whether the image is long, keeping only one of the two visible. The overload that
 * takes a callback also drives the caller's loading indicator.
 */
package com.meldebex.control.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.meldebex.control.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageEngine implements ImageEngine {


  private GlideImageEngine() {

  }

  private static GlideImageEngine instance;

  /**
   * Double-checked locking: the lock is taken only while instance is still null, and the second
   * check stops two threads that both saw null from creating two engines.
   */
  public static GlideImageEngine getInstance() {
    if (instance == null) {
      synchronized (GlideImageEngine.class) {
        if (instance == null) {
          instance = new GlideImageEngine();
        }
      }
    }
    return instance;
  }

  @Override
  public void loadAsGifImage(Context context, String url, ImageView imageView) {
    Glide.with(context)
        .asGif()
        .load(url)
        .into(imageView);
  }

  @Override
  public void loadFolderImage(Context context, String url, ImageView imageView) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .override(180, 180)
        .centerCrop()
        .sizeMultiplier(0.5f)
        .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
        .into(new BitmapImageViewTarget(imageView) {
          @Override
          protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable roundedDrawable =
                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
            roundedDrawable.setCornerRadius(8.0f);
            imageView.setImageDrawable(roundedDrawable);
          }
        });
  }

  @Override
  public void loadGridImage(Context context, String url, ImageView imageView) {
    Glide.with(context)
        .load(url)
        .override(200, 200)
        .centerCrop()
        .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
        .into(imageView);
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView) {
    Glide.with(context).load(url).into(imageView);
  }

  @Override
  public void loadImage(Context context, String url, final ImageView imageView,
                        final SubsamplingScaleImageView longImageView) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(new ImageViewTarget<Bitmap>(imageView) {

          @Override
          protected void setResource(Bitmap resource) {
            // A null bitmap leaves the visibility and contents of both views unchanged.
            if (resource != null) {
              boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
              // The two visibility calls are complementary, so exactly one of the views is shown.
              longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
              imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);
              if (isLongImg) {
                // 加载长图
                longImageView.setQuickScaleEnabled(true);
                longImageView.setZoomEnabled(true);
                longImageView.setPanEnabled(true);
                longImageView.setDoubleTapZoomDuration(100);
                longImageView.setMinimumScaleType(2);
                longImageView.setDoubleTapZoomDpi(2);
                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
              } else {
                imageView.setImageBitmap(resource);
              }
            }
          }
        });
  }

  @Override
  public void loadImage(Context context, String url, final ImageView imageView,
                        final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
    Glide.with(context)
        .asBitmap()
        .load(url)
        .into(new ImageViewTarget<Bitmap>(imageView) {

          @Override
          protected void setResource(Bitmap resource) {
            // The indicator is hidden as soon as a result arrives, before the null check, so it
            // disappears even for a null bitmap.
            if (callback != null) {
              callback.onHideLoading();
            }
            if (resource != null) {
              boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
              longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
              imageView.setVisibility(!isLongImg ? View.VISIBLE : View.GONE);
              if (isLongImg) {
                // 加载长图
                longImageView.setQuickScaleEnabled(true);
                longImageView.setZoomEnabled(true);
                longImageView.setPanEnabled(true);
                longImageView.setDoubleTapZoomDuration(100);
                longImageView.setMinimumScaleType(2);
                longImageView.setDoubleTapZoomDpi(2);
                // Unlike the overload above, cachedBitmap marks the bitmap as owned elsewhere, so
                // the long-image view does not recycle it.
                longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
              } else {
                imageView.setImageBitmap(resource);
              }
            }
          }

          @Override
          public void onLoadStarted(Drawable placeholder) {
            // super is called first, so ImageViewTarget still shows the placeholder before the
            // caller's indicator appears.
            super.onLoadStarted(placeholder);
            if (callback != null) {
              callback.onShowLoading();
            }
          }

          @Override
          public void onLoadFailed(Drawable errorDrawable) {
            // A failure also hides the indicator, so it does not stay on screen after an error.
            super.onLoadFailed(errorDrawable);
            if (callback != null) {
              callback.onHideLoading();
            }
          }
        });
  }


}
