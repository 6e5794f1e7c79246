package com.meldebex.control.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.app.config.AppConfig;

import java.util.Locale;

public class LocaleUtil {

  /**
   * Applies the stored language (setting "language"), else AppConfig.locale, as the default locale
   * and to the context's resources.
   */
  public static void setLocale(Context context) {
    String language = LanguageUtils.getLanguage(context);
    Locale locale = language.length() > 0 ? new Locale(language) : AppConfig.locale;
    Locale.setDefault(locale);
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    configuration.setLocale(locale);
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
  }

}
