package com.meldebex.control.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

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
    com.bumptech.glide.b_2.b(context)
        .i()
        .a(url)
        .a(imageView);
  }

  @Override
  public void loadFolderImage(Context context, String url, ImageView mImageView) {
    com.bumptech.glide.b_2.b(context)
        .h()
        .a(url)
        .a(180, 180)
        .f()
        .a(0.5f)
        .a(new com.bumptech.glide.e.f().a(R.drawable.picture_image_placeholder))
        .a(new com.bumptech.glide.e.a.b_2(mImageView) {
          @Override
          protected void a(Bitmap resource) {
            androidx.core.graphics.drawable.b_2 circularBitmapDrawable =
                androidx.core.graphics.drawable.d.a(context.getResources(), resource);
            circularBitmapDrawable.a(8.0f);
            mImageView.setImageDrawable(circularBitmapDrawable);
          }
        });
  }

  @Override
  public void loadGridImage(Context context, String url, ImageView imageView) {
    com.bumptech.glide.b_2.b(context)
        .a(url)
        .a(200, 200)
        .f()
        .a(new com.bumptech.glide.e.f().a(R.drawable.picture_image_placeholder))
        .a(imageView);
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView) {
    com.bumptech.glide.b_2.b(context).a(url).a(imageView);
  }

  @Override
  public void loadImage(Context context, String url, final ImageView imageView,
                        final SubsamplingScaleImageView longImageView) {
    com.bumptech.glide.b_2.b(context)
        .h()
        .a(url)
        .a(new com.bumptech.glide.e.a.e<Bitmap>(imageView) {

          @Override
          protected void a(Bitmap resource) {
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
    com.bumptech.glide.b_2.b(context)
        .h()
        .a(url)
        .a(new com.bumptech.glide.e.a.e<Bitmap>(imageView) {

          @Override
          protected void a(Bitmap resource) {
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
                longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
              } else {
                imageView.setImageBitmap(resource);
              }
            }
          }

          @Override
          public void b(Drawable placeholder) {
            super.b(placeholder);
            if (callback != null) {
              callback.onShowLoading();
            }
          }

          @Override
          public void c(Drawable errorDrawable) {
            super.c(errorDrawable);
            if (callback != null) {
              callback.onHideLoading();
            }
          }
        });
  }


}
