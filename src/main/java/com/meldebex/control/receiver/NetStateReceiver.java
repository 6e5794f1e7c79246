/*
 * On each broadcast it receives, reports connectivity as "netState" "1" or "0" through
 * BroadcastSender. An exception while checking also reports "0", so listeners still get a value.
 */
package com.meldebex.control.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldebex.control.network.NetworkUtils;
import com.meldebex.control.util.BroadcastSender;

public class NetStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (NetworkUtils.isNetworkConnected(context)) {
				BroadcastSender.sendKeyValueBroadcast(context, "netState", "1");
			} else {
				BroadcastSender.sendKeyValueBroadcast(context, "netState", "0");
			}

		} catch (Exception e) {
			BroadcastSender.sendKeyValueBroadcast(context, "netState", "0");
			e.printStackTrace();
		}
	}
}
