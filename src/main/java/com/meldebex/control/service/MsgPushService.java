/*
 * Sticky service kept in the foreground with a low-importance notification.
 * JianLiLianJieRTCReceiver, fired by an alarm, reschedules the next alarm through AlarmScheduler,
 * starts this service and increments the scheduler's retry count. Each start goes through
 * onStartCommand, which promotes the service to the foreground. XinTiaoRTCReceiver does nothing.
 */
package com.meldebex.control.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.meldebex.control.R;
import com.meldebex.control.service.alarm.AlarmScheduler;
import com.meldebex.control.util.Logger;

public class MsgPushService extends Service {
	public static  class JianLiLianJieRTCReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.logToFile("建立连接定时器被触发 ");
			// Rescheduling comes first, so the next alarm is already set even if starting the
			// service throws.
			AlarmScheduler.getInstance().scheduleAlarm(context);

			Intent msgService = new Intent(context, MsgPushService.class);
			context.startService(msgService);
			try {
				// Wrapped on its own, so a failure while updating the counter only prints a stack
				// trace.
				AlarmScheduler.getInstance().setRetryCount(AlarmScheduler.getInstance().getRetryCount() + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static  class XinTiaoRTCReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	private static MsgPushService instance = new MsgPushService();
	/**
	 * The process ID doubles as the foreground notification ID; startForeground rejects an ID of
	 * 0.
	 */
	private final int pid = android.os.Process.myPid();

	public static MsgPushService getInstance() {
		return instance;
	}


	// 以前台服务方式运行
	private void promoteToForeground() {
		try {
			// From Android O on, the notification must name a channel that exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
						"msgPushService", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			}
			Notification notification = new NotificationCompat.Builder(this, "msgPushService")
					.setSmallIcon(R.drawable.notifyicon).build();
			// Both branches call startForeground with the same ID; from JELLY_BEAN_MR2 on,
			// BackgroundService is started first.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				startForeground(pid, notification);
			} else {
				startService(new Intent(this, BackgroundService.class));
				startForeground(pid, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		try {
			Logger.logToFile("msgPushService onCreate");

		} catch (Exception ex) {
			Logger.logToFile("onCreate 异常");
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {

			super.onStartCommand(intent, flags, startId);
			// Promotion runs on every start command, before any extras are read.
			promoteToForeground();

			if (intent != null && intent.getExtras() != null) {
				String type = intent.getExtras().getString("type");
				if (type.equals("write")) {
					intent.getExtras().getString("value");
				} else if (type.equals("query")) {
					intent.getExtras().getString("value");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_STICKY has the system recreate the service after it is killed and redeliver a null
		// intent, which the null check above allows.
		return START_STICKY;
	}
}
