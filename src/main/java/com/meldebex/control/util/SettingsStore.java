package com.meldebex.control.util;

import android.content.Context;

/**
 * The app's key/value settings, kept in its SharedPreferences.
 */
public class SettingsStore {

  private static final String PREFS_NAME = "settings";

  /**
   * @return the stored value, or null when unset
   */
  public static String getSetting(Context context, String key) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
  }

  public static void putSetting(Context context, String key, String value) {
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }

}
