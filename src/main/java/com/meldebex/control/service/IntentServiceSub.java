/*
 * Worker service that, for each intent delivered, opens ShowCallingActivity with all of that
 * intent's extras copied over, such as the title and content sent by MyMessageReceiver. The
 * lifecycle overrides only log.
 */
package com.meldebex.control.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.meldebex.control.activity.ShowCallingActivity;

public class IntentServiceSub extends IntentService {

	public IntentServiceSub() {
		super("IntentServiceSub");
		Log.i(IntentServiceSub.class.getSimpleName(), "=>IntentServiceSub");
	}

	@Override
	public void onCreate() {
		Log.i(IntentServiceSub.class.getSimpleName(), "=>onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i(IntentServiceSub.class.getSimpleName(), "=>onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {

			Intent callingIntent = new Intent(getBaseContext(), ShowCallingActivity.class);
			// Extras pass through unchanged. Starting an activity from a service context needs
			// FLAG_ACTIVITY_NEW_TASK.
			callingIntent.putExtras(intent.getExtras());
			callingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getBaseContext().startActivity(callingIntent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
