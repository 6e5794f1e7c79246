/*
 * Returns the saved "language" setting, or an empty string when the setting is missing, blank or
 * cannot be read.
 */
package com.meldebex.control.util;

import android.content.Context;

public class LanguageUtils {

  public static String getLanguage(Context context) {
    try {
      String result = "";
      String language = SettingsStore.getSetting(context, "language");
      if (ParseUtil.trimToEmpty(language).length() > 0) {
        // Non-blank values are returned without trimming.
        result = language;
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

}
