/* Stand-in for the Alibaba Cloud push SDK (not served; its cloud commands other machines): only what this app calls. */
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.graphics.Bitmap;

public interface CloudPushService {
    void setNotificationSmallIcon(int iconId);

    void setNotificationLargeIcon(Bitmap icon);

    /** This install's device id; null before PushServiceFactory.init. */
    String getDeviceId();

    void setNotificationSoundFilePath(String filePath);

    void register(Context context, CommonCallback callback);

    /** Records the service that takes deliveries (the manifest registers it for their actions). */
    void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass);
}
