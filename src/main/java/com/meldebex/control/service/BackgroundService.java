package com.meldebex.control.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MsgPushService before it goes to the foreground; keeps the process alive.
 */
public class BackgroundService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
