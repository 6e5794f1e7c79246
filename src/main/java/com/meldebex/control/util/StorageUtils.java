package com.meldebex.control.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

  /**
   * external path
   *
   * @param context
   * @return external path's absolute path
   */
  public static String getExternalPath(Context context) {
    String path = "";
    try {
      File rootPath = null;
      // Environment.MEDIA_MOUNTED means external is ok to use
      if (isExternalMounted()) {
        rootPath = context.getExternalFilesDir("");
      } else {
        rootPath = Environment.getExternalStorageDirectory();
      }
      path = rootPath.getAbsolutePath();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return path;
  }

  /**
   * whether the external is ready to use
   *
   * @return the result of query
   */
  public static boolean isExternalMounted() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * get the app files path: the external path if mounted, else the cache path
   *
   * @param context
   * @return Files/myfile
   */
  public static String getAppFilesPath(Context context) {
    String rootPath = null;
    if (isExternalMounted()) {
      rootPath = getExternalPath(context);
    } else {
      rootPath = context.getCacheDir().getAbsolutePath();
    }
    String path = rootPath + File.separator + "myfile";
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return path;
  }


  /**
   * 获取带版本号的目录
   *
   * @param context
   * @return
   */
  public static String getVersionedPath(Context context) {
    String rootPath = null;
    int versionCode = AppVersion.getVersionCode(context);
    if (isExternalMounted()) {
      rootPath = getExternalPath(context);
    } else {
      rootPath = context.getCacheDir().getAbsolutePath();
    }
    String path = rootPath + File.separator + "myfile" + versionCode;
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return path;
  }

}
