/*
 * Receives push SDK callbacks. onMessage reads a type from the message title; for types 1, 2 and 5
 * it parses the content as JSON with "title" and "content" fields and shows a local notification
 * under a per-type request code. Type 5 also starts IntentServiceSub, which opens the calling
 * screen with those fields. Each message that gets through this handling then has its raw title
 * rebroadcast on action com.vcom.rnmessage. The notification lifecycle callbacks only log.
 */
package com.meldebex.control.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.meldebex.control.config.RequestCodes;
import com.meldebex.control.service.IntentServiceSub;
import com.meldebex.control.util.Logger;
import com.meldebex.control.util.NotificationHelper;
import com.meldebex.control.util.ParseUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {

	/**
	 * Copies only the title and content fields into the service intent. jo.getString throws
	 * JSONException if either field is missing, and that exception reaches onMessage's catch.
	 */
	private void startSubService(Context context, JSONObject jo) throws JSONException {
		Intent intent = new Intent(context, IntentServiceSub.class);

		intent.putExtra("title", jo.getString("title"));
		intent.putExtra("content", jo.getString("content"));

		context.startService(intent);
	}

	/**
	 * 推送通知的回调方法
	 */
	@Override
	public void onNotification(Context context, String title, String summary,
			Map<String, String> extraMap) {
		// Only logs the title and summary; extraMap is not read.
		Logger.logToFile("收到阿里Notification信息 title:" + title + " content:" + summary);

	}

	LocationListener locationListener = new LocationListener() {

		public void onLocationChanged(Location l) {
			logLocation(l);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private void logLocation(Location location) {
		double lat = location.getLatitude();
		double lon = location.getLongitude();
	}

	/**
	 * 推送点击事件会有回调，回调的方法
	 */
	@Override
	public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		Log.e("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
	}

	/**
	 * 应用处于前台时通知到达会回调这个方法
	 */
	@Override
	protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
		Log.e("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
	}

	/**
	 * 推送通知被删除的回调方法
	 */
	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		Log.e("MyMessageReceiver", "onNotificationRemoved");
	}

	/**
	 * 无跳转动作的通知被点击的回调方法
	 */
	@Override
	protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
		Log.e("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
	}

	/**
	 * 接收云推送的消息
	 */
	@Override
	public void onMessage(Context context, CPushMessage cPushMessage) {
		// Any exception in here, such as content that is not a JSON object or lacks a key, is
		// printed, and the rebroadcast below is then skipped.
		try {
			String title = cPushMessage.getTitle();
			String content = cPushMessage.getContent();
			Logger.logToFile("收到阿里普通onMessage推送信息 title:" + title + " content:" + content);

			// A title whose type is none of 1, 2 or 5 shows nothing but still reaches the
			// broadcast.
			if (ParseUtil.extractMsgType(title).equals("1")) {

				JSONObject jo = new JSONObject(content);
				// The notification uses the JSON's own title and content, not the push title.
				NotificationHelper.getInstance().showNotification(context, RequestCodes.CODE_1,
						jo.getString("title"), jo.getString("content"));

			} else if (ParseUtil.extractMsgType(title).equals("2")) {

				JSONObject jo = new JSONObject(content);
				NotificationHelper.getInstance().showNotification(context, RequestCodes.CODE_2,
						jo.getString("title"), jo.getString("content"));

			} else if (ParseUtil.extractMsgType(title).equals("5")) {

				JSONObject jo = new JSONObject(content);
				NotificationHelper.getInstance().showNotification(context, RequestCodes.CODE_5,
						jo.getString("title"), jo.getString("content"));

				// Runs after the notification is shown and reuses the same parsed JSON object.
				startSubService(context, jo);

			}
			// 广播收到的消息标题
			Intent intent = new Intent();
			intent.putExtra("title", title);
			intent.setAction("com.vcom.rnmessage");
			context.sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
