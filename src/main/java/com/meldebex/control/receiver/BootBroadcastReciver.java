/*
 * After boot completes, logs the event and initializes push registration with a label naming this
 * receiver as the caller; the user-present branch does nothing.
 */
package com.meldebex.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldebex.control.launcher.PushRegistrar;
import com.meldebex.control.util.Logger;

public class BootBroadcastReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			//开机启动完成后，要做的事情  
			Logger.logToFile("随系统启动");

			PushRegistrar.initPush(context, "从随系统启动广播"); //初始化推送
		} else if (action.equals("android.intent.action.USER_PRESENT")) {
			//用户解锁  
		}
	}
}
