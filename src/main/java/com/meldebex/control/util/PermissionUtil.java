/*
 * Checks runtime permissions and requests only those not yet granted. Both paths go through
 * missingPermissions, which keeps the array's order and any duplicates.
 */
package com.meldebex.control.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

  public static boolean hasPermissions(Context context, String[] permissions) {
    // An empty array has nothing missing, so it gives true.
    return missingPermissions(context, permissions).isEmpty();
  }

  private static List<String> missingPermissions(Context context, String[] permissions) {
    List<String> missing = new ArrayList<>();
    for (String permission : permissions) {
      // Each permission is checked separately, so duplicates in the input appear once per
      // occurrence in the result.
      if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
        missing.add(permission);
      }
    }
    return missing;
  }

  /**
   * @return true when all are granted; else requests the missing ones under requestCode (the
   * answer comes to the activity's onRequestPermissionsResult) and returns false
   */
  public static boolean requestMissingPermissions(Activity activity, String[] permissions, int requestCode) {
    List<String> missing = missingPermissions(activity, permissions);
    if (missing.isEmpty()) {
      return true;
    }
    // requestPermissions returns at once, so false here means the request is still pending, not
    // that it was denied.
    activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    return false;
  }

  public static boolean isGpsEnabled(Context context) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    // Only the GPS provider counts, so location from the network provider alone gives false.
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

}
