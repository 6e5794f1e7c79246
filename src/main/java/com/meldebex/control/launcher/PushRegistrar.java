/*
 * Sets up push notifications. It creates notification channel 1, then initializes and registers
 * the cloud push service with icons and a custom sound. It then registers the extra push channels
 * whose settings in AppConfig are filled in. Registration completes asynchronously, and
 * MyMessageIntentService is set to receive pushes only after it succeeds. Errors are printed
 * rather than thrown.
 */
package com.meldebex.control.launcher;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.app.config.AppConfig;
import com.meldebex.control.R;
import com.meldebex.control.service.MyMessageIntentService;
import com.meldebex.control.util.Logger;

public class PushRegistrar {


    private static void createAppChannel(Context context) {
        try {
            // Channels exist only on Android O and later; below that nothing is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                String name = context.getResources().getString(R.string.app_name);
                String description = context.getResources().getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                // Channel id 1 is also created by createNoticeChannel. Re-creating an existing id
                // keeps its settings but can update its name and description.
                NotificationChannel mChannel = new NotificationChannel("1", name, importance);
                // Configure the notification channel.
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.enableVibration(true);
                // Vibration patterns alternate off and on durations in milliseconds, starting with
                // a 100 ms wait and then 200 ms of vibration.
                long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
                mChannel.setVibrationPattern(vibrationPattern);
                notificationManager.createNotificationChannel(mChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The from label only appears in the log.
     */
    public static void initPush(Context context, String from) {
        try {
            createAppChannel(context);
            PushServiceFactory.init(context);
            final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            cloudPushService.setNotificationSmallIcon(R.drawable.notifyicon);
            // The large icon is decoded from the same drawable as the small icon.
            cloudPushService.setNotificationLargeIcon(
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.notifyicon));
            Logger.logToFile(from + "执行阿里云开始初始化 deviceId:" + cloudPushService.getDeviceId() + " package:" + context.getPackageName());
            // A resource URI built from the package name and the sound's resource id.
            cloudPushService.setNotificationSoundFilePath(
                    "android.resource://" + context.getPackageName() + "/" + R.raw.notify_sound);
            // Runs asynchronously; the intent service is attached only on success, and a failure
            // is only logged.
            cloudPushService.register(context, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.logToFile("阿里云初始化成功 deviceId:" + cloudPushService.getDeviceId());
                    cloudPushService.setPushIntentService(MyMessageIntentService.class);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.logToFile("阿里云初始化失败:" + errorCode + " :" + errorMessage);
                }
            });
            // Each pair registers only when both its values are non-empty; with the empty
            // AppConfig defaults, both MiPushRegister calls and the GcmRegister call are skipped.
            if (AppConfig.miPushAppId.length() > 0 && AppConfig.miPushAppKey.length() > 0) {
                MiPushRegister.register(context, AppConfig.miPushAppId, AppConfig.miPushAppKey); // 初始化小米辅助推送
            }
            //华为离线消息推送
            HuaWeiRegister.register(context); // 接入华为辅助推送
            if (AppConfig.secondaryMiPushId.length() > 0 && AppConfig.secondaryMiPushKey.length() > 0) {
                MiPushRegister.register(context, AppConfig.secondaryMiPushId, AppConfig.secondaryMiPushKey); // 初始化小米辅助推送
            }
            if (AppConfig.gcmSenderId.length() > 0 && AppConfig.gcmApiKey.length() > 0) {
                GcmRegister.register(context, AppConfig.gcmSenderId, AppConfig.gcmApiKey); // 初始化FCM或GCM推送通道
            }
            // Runs last, so channel 1 ends up named by this method rather than by
            // createAppChannel.
            createNoticeChannel(context);
        } catch (Exception e) {
            // Any exception skips the remaining registrations; exceptions are printed here and not
            // passed to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Unlike createAppChannel, this method has no try of its own and relies on the caller's.
     */
    private static void createNoticeChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String name = "通知";
            String description = "通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("1", name, importance);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            mChannel.setVibrationPattern(vibrationPattern);
            notificationManager.createNotificationChannel(mChannel);
        }
    }


}
