/*
 * Colors the activity's status bar with a color resource resolved against its theme.
 */
package com.meldebex.control.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarStyler {

  public static void setStatusBarColor(Activity activity, int colorRes) {
    // setStatusBarColor only takes effect once the window draws the system-bar backgrounds.
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
  }

}
