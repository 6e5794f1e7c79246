/*
 * Encodes a bitmap to PNG bytes held in memory.
 */
package com.meldebex.control.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

  public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    if (recycle) {
      // The bitmap is recycled only after compress has read it, and the caller must not use it
      // afterwards.
      bitmap.recycle();
    }
    return out.toByteArray();
  }

}
