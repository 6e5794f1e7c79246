/*
 * Posts tap-to-open notifications through a shared, eagerly created singleton that holds no state.
 * One requestCode serves as both the PendingIntent's request code and the notification id, so each
 * id keeps its own tap intent.
 */
package com.meldebex.control.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.meldebex.control.R;
import com.meldebex.control.activity.MainActivity;

public class NotificationHelper {

  private static NotificationHelper instance = new NotificationHelper();

  public static NotificationHelper getInstance() {
    return instance;
  }

  /**
   * Posts a notification on channel "1" (PushRegistrar creates it) under id requestCode; tapping
   * it opens MainActivity.
   */
  public void showNotification(Context context, int requestCode, String title, String content) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // A repeated requestCode reuses the same PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
    // intent. A different code gets a separate one.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // This method does not create channel "1". On Android 8 and later, the notification is not
    // shown if the channel does not exist yet.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
        .setSmallIcon(R.drawable.notifyicon)
        .setContentTitle(title)
        .setContentText(content)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent);
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Posting again with the same requestCode replaces the earlier notification instead of adding
    // a second one, and auto-cancel removes it when tapped.
    notificationManager.notify(requestCode, builder.build());
  }

}
