/*
 * An eager singleton that arms one wakeup alarm aimed at the push service's receiver. It has no
 * state of its own: the retry count it exposes is AppConfig's static field, shared with every
 * other reader of AppConfig.
 */
package com.meldebex.control.service.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.app.config.AppConfig;
import com.meldebex.control.service.MsgPushService;

/**
 * Keeps the keep-alive chain going: each alarm fires MsgPushService.JianLiLianJieRTCReceiver.
 */
public class AlarmScheduler {

	private static AlarmScheduler instance = new AlarmScheduler();

	public static AlarmScheduler getInstance() {
		return instance;
	}

	/**
	 * Sets the next alarm AppConfig.syncInterval ms from now, replacing a pending one.
	 */
	public void scheduleAlarm(Context context) {
		Intent intent = new Intent(context, MsgPushService.JianLiLianJieRTCReceiver.class);
		// The same intent and request code 0 always resolve to one PendingIntent, and set replaces
		// any alarm already holding it, so at most one alarm is pending.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device. For example, with
		// syncInterval at 60000 the alarm fires about a minute later, and set may deliver it late
		// on newer Android.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AppConfig.syncInterval, pendingIntent);
	}

	public int getRetryCount() {
		return AppConfig.retryCount;
	}

	public void setRetryCount(int retryCount) {
		AppConfig.retryCount = retryCount;
	}
}
