/*
 * Builds a shareable Uri for a File: a FileProvider content URI from Android N on, and a file URI
 * on earlier versions.
 */
package com.meldebex.control.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {

  public static Uri getUri(Context context, File file) {
    try {
      Uri fileUri = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Needs a provider declared with authority packageName + ".fileprovider" that covers the
        // file; otherwise the exception makes this method return null.
        fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
      } else {
        fileUri = Uri.fromFile(file);
      }
      return fileUri;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
