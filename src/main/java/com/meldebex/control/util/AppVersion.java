/*
 * Reads this app's own versionCode and versionName from the package manager, falling back to 0 or
 * "" if the lookup throws.
 */
package com.meldebex.control.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppVersion {

  private static PackageInfo packageInfo(Context context) throws Exception {
    // Flags of 0 ask only for the basic PackageInfo fields, which include both version values.
    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
  }

  /**
   * @return the manifest's versionCode, 0 when it can't be read
   */
  public static int getVersionCode(Context context) {
    try {
      return packageInfo(context).versionCode;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  public static String getVersionName(Context context) {
    try {
      return packageInfo(context).versionName;
    } catch (Exception e) {
      e.printStackTrace();
      // An empty name, not null, lets callers concatenate or compare it without a check.
      return "";
    }
  }

}
