/*
 * Shows a two-button dialog only when the app's notifications are switched off. The positive
 * button opens this app's notification settings page, and the negative button just dismisses the
 * dialog.
 */
package com.meldebex.control.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPermissionUtil {

  /**
   * When the app's notifications are off, asks the user to turn them on in its settings page.
   */
  public static void showPermissionDialog(final Activity activity) {
    // Only the app-level switch is checked, so a single disabled channel does not bring up the
    // dialog.
    if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
      return;
    }
    new AlertDialog.Builder(activity)
        .setTitle("通知权限")
        .setMessage("通知已关闭，请开启通知以便接收消息")
        .setPositiveButton("去设置", (dialog, which) -> {
          // This settings action needs EXTRA_APP_PACKAGE to open this app's page rather than a
          // general one.
          Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
          intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
          activity.startActivity(intent);
        })
        .setNegativeButton("取消", null)
        .show();
  }

}
