package com.meldebex.control.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {

  /**
   * Sends the "com.vcom.rnmessage" broadcast that MainActivity.MsgReceiver turns into the JS event
   * named by key. Kept to this app, whose receiver is not exported.
   */
  public static void sendKeyValueBroadcast(Context context, String key, String value) {
    Intent intent = new Intent("com.vcom.rnmessage");
    intent.setPackage(context.getPackageName());
    intent.putExtra("key", key);
    intent.putExtra("value", value);
    context.sendBroadcast(intent);
  }

}
