/*
 * Handles an arriving push notification. It saves the content under the preference key
 * "haveNewMessage" and broadcasts that key, the content and the extras as JSON on
 * com.vcom.rnmessage. For msg_type 103 or 5 it also opens ShowCallingActivity with the title.
 */
package com.meldebex.control.receiver;

import android.content.Context;
import android.content.Intent;

import com.meldebex.control.activity.ShowCallingActivity;
import com.meldebex.control.util.JsonUtils;
import com.meldebex.control.util.ParseUtil;
import com.meldebex.control.util.PreferenceHelper;

import java.util.Map;

public class NotificationDispatcher {

	public void dispatchNotification(Context context, String title, String content, Map<String, String> extraMap) {
		try {
			PreferenceHelper.getInstance().save(context, "haveNewMessage", content);

			Intent intent = new Intent();
			intent.putExtra("key", "haveNewMessage");
			intent.putExtra("value", content);
			intent.putExtra("extra", JsonUtils.toJson(extraMap));
			intent.setAction("com.vcom.rnmessage");
			context.sendBroadcast(intent);

			// The broadcast above is sent before this check, so listeners hear about every
			// notification, including calling ones.
			if (ParseUtil.parseInt(extraMap.get("msg_type")) == 103 || ParseUtil.parseInt(extraMap.get("msg_type")) == 5) {

				Intent callingIntent = new Intent(context, ShowCallingActivity.class);
				callingIntent.putExtra("content", title);
				// Required because the activity is started from a non-activity context.
				callingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(callingIntent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
