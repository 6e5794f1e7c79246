/*
 * Turns Bluetooth ACL-connected broadcasts into an app-wide key/value broadcast "bleState" = "1".
 * Repeats that arrive within five seconds of the last forwarded one are dropped, and other actions
 * are ignored.
 */
package com.meldebex.control.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldebex.control.util.BroadcastSender;

/**
 * 蓝牙连接状态广播接收器
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

	/**
	 * Time in milliseconds of the last forwarded connect. It is static so that it carries over
	 * between receiver instances.
	 */
	private static volatile long lastConnectTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		switch (action) {
			case BluetoothDevice.ACTION_ACL_CONNECTED: //蓝牙已经连接

				// 5 秒内的重复连接广播忽略
				if ((System.currentTimeMillis() - lastConnectTime) < 5000) {
					System.out.println("多次并发，返回");
					return;
				}
				BroadcastSender.sendKeyValueBroadcast(context, "bleState", "1");
				lastConnectTime = System.currentTimeMillis();
				break;
		}
	}
}
