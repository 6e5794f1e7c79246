/* Stand-in for the Alibaba Cloud push SDK (not served; its cloud commands other machines): only what this app calls. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * The push client: it keeps one device id per install (made on first init) and the settings the
 * app gives it. There is no cloud here, so register answers at once from what is stored.
 */
public class PushServiceFactory {
    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SharedPreferences store = context.getSharedPreferences("alibaba_push", Context.MODE_PRIVATE);
        String deviceId = store.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("deviceId", deviceId).apply();
        }
        SERVICE.deviceId = deviceId;
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class LocalPushService implements CloudPushService {
        String deviceId;
        public int smallIcon;
        public Bitmap largeIcon;
        public String soundFilePath;
        public Class<? extends AliyunMessageIntentService> pushIntentService;

        @Override
        public void setNotificationSmallIcon(int iconId) {
            smallIcon = iconId;
        }

        @Override
        public void setNotificationLargeIcon(Bitmap icon) {
            largeIcon = icon;
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void setNotificationSoundFilePath(String filePath) {
            soundFilePath = filePath;
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("NOT_INITIALIZED", "PushServiceFactory.init was not called");
            } else {
                callback.onSuccess(deviceId);
            }
        }

        @Override
        public void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
            pushIntentService = serviceClass;
        }
    }
}
