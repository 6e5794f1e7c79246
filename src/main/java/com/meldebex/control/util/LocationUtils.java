/*
 * Returns the last known GPS position as JSON text of the form {"lat":..,"lon":..}, or an empty
 * string when it cannot.
 */
package com.meldebex.control.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import org.json.JSONObject;

public class LocationUtils {

  public static String getLastLocationJson(Context context) {
    try {
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
          context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
      }
      // Only the GPS provider's cached fix is read, and no new fix is requested. A null result
      // throws at getLatitude and ends in an empty string.
      Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      double lat = loc.getLatitude();
      double lon = loc.getLongitude();
      JSONObject params = new JSONObject();
      params.put("lat", lat);
      params.put("lon", lon);
      return params.toString();
    } catch (Exception e) {
      // A missing permission also ends up here, because getLastKnownLocation throws
      // SecurityException.
      e.printStackTrace();
    }
    return "";
  }

}
