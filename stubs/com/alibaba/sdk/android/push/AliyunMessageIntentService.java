/* Stand-in for the Alibaba Cloud push SDK (not served; its cloud commands other machines): only what this app calls. */
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/** Takes the same deliveries as MessageReceiver (its actions and extras) once set as the intent service. */
public abstract class AliyunMessageIntentService extends IntentService {
    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String title = intent.getStringExtra(MessageReceiver.EXTRA_TITLE);
        String content = intent.getStringExtra(MessageReceiver.EXTRA_CONTENT);
        if (MessageReceiver.ACTION_MESSAGE.equals(intent.getAction())) {
            onMessage(this, new CPushMessage(title, content));
        } else if (MessageReceiver.ACTION_NOTIFICATION.equals(intent.getAction())) {
            onNotification(this, title, content, MessageReceiver.extraMap(intent));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
