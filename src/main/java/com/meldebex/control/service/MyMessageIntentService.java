/*
 * Service-based receiver for the push SDK. Custom messages and notification lifecycle events are
 * only written to the log file. Each arriving notification is logged and then handed to a new
 * NotificationDispatcher, which stores it, rebroadcasts it and may open the calling screen.
 */
package com.meldebex.control.service;

import android.content.Context;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.meldebex.control.receiver.NotificationDispatcher;
import com.meldebex.control.util.Logger;

import java.util.Map;

/**
 * 消息接收服务
 */

public class MyMessageIntentService extends AliyunMessageIntentService {

	/**
	 * Joins entries with no separator between them, in the map's iteration order. For example,
	 * {a=1, b=2} gives "Key: a, Value: 1Key: b, Value: 2", and an empty map yields an empty
	 * string.
	 */
	private String mapToString(Map<String, String> map) {
		String str = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			str += "Key: " + entry.getKey() + ", Value: " + entry.getValue();
		}
		return str;
	}

	@Override
	protected void onMessage(Context context, CPushMessage cPushMessage) {
		Logger.logToFile("收到阿里高级接收方式一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
	}

	@Override
	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		Logger.logToFile("收到一条推送通知2 ： " + title + ", summary:" + summary + " extraMap:" + mapToString(extraMap));
		try {
			// A fresh dispatcher is created for each notification and keeps no state. An exception
			// from it is printed, and the callback still returns normally.
			new NotificationDispatcher().dispatchNotification(context, title, summary, extraMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
		Logger.logToFile("onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
	}

	@Override
	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		Logger.logToFile("onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
	}

	@Override
	protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
		Logger.logToFile("onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
	}

	@Override
	protected void onNotificationRemoved(Context context, String messageId) {
		Logger.logToFile("onNotificationRemoved ： " + messageId);
	}
}
