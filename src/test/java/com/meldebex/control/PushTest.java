/*
 * Follows a push from registration to what the user and JS see. initPush is checked for
 * notification channel "1", its intent service and sound, and for registering the auxiliary
 * channels only when AppConfig holds their ids; a broadcast message goes through the receiver to a
 * notification, a broadcast and IntentServiceSub, which opens ShowCallingActivity, while
 * notification deliveries are run through MyMessageIntentService by hand. Other tests cover the
 * call screen's looping ring through SoundPlayer's private player, the keep-alive alarm that
 * starts MsgPushService in the foreground and then BackgroundService, and the module's initAliYun
 * and getDeviceId. AppConfig fields are static, so tests that change them reset them in finally.
 */
package com.meldebex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.GcmRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.app.config.AppConfig;
import com.meldebex.control.activity.ShowCallingActivity;
import com.meldebex.control.launcher.PushRegistrar;
import com.meldebex.control.service.BackgroundService;
import com.meldebex.control.service.IntentServiceSub;
import com.meldebex.control.service.MsgPushService;
import com.meldebex.control.service.MyMessageIntentService;
import com.meldebex.control.util.SettingsStore;
import com.meldebex.control.util.SoundPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Push, its notifications, the call screen and the keep-alive chain. */
public class PushTest extends AppTestCase {

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /**
     * Cast to LocalPushService to read what initPush configured: intent service class, sound path
     * and device id.
     */
    private PushServiceFactory.LocalPushService push() {
        return (PushServiceFactory.LocalPushService) PushServiceFactory.getCloudPushService();
    }

    @Test
    public void initPushRegistersAndAddsAuxiliaryChannelsOnlyWithIdAndKey() {
        // MiPushRegister and GcmRegister keep static counters, so counts are compared with their
        // values before the call, not with zero.
        int mi = MiPushRegister.registrations;
        int gcm = GcmRegister.registrations;
        // With the ids empty, this first call registers neither auxiliary channel.
        PushRegistrar.initPush(app, "test");
        assertEquals("通知", notifications().getNotificationChannel("1").getName());
        assertEquals(MyMessageIntentService.class, push().pushIntentService);
        assertEquals("android.resource://com.meldebex.control/" + R.raw.notify_sound, push().soundFilePath);
        assertEquals(mi, MiPushRegister.registrations);
        assertEquals(gcm, GcmRegister.registrations);

        // A MiPush id and key register MiPush once more; a GCM sender id alone, without a key,
        // registers nothing.
        AppConfig.miPushAppId = "id";
        AppConfig.miPushAppKey = "key";
        AppConfig.gcmSenderId = "sender";
        try {
            PushRegistrar.initPush(app, "test");
        } finally {
            // Set back to empty strings so later tests again see no auxiliary ids.
            AppConfig.miPushAppId = AppConfig.miPushAppKey = AppConfig.gcmSenderId = "";
        }
        assertEquals(mi + 1, MiPushRegister.registrations);
        assertEquals("a GCM id without its key", gcm, GcmRegister.registrations);
    }

    @Test
    public void bootCompletedInitialisesPush() {
        // A boot broadcast alone, once idled, leads to channel "1", which initPush creates.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNotNull(notifications().getNotificationChannel("1"));
    }

    private static Intent delivery(String action, String title, String content) {
        // Builds a delivery carrying the title and content in the MessageReceiver extras,
        // addressed to this app's package.
        return new Intent(action).setPackage("com.meldebex.control")
                .putExtra(MessageReceiver.EXTRA_TITLE, title).putExtra(MessageReceiver.EXTRA_CONTENT, content);
    }

    /**
     * Counts the sent broadcasts whose action is com.vcom.rnmessage.
     */
    private int rnMessages() {
        int count = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            count += "com.vcom.rnmessage".equals(sent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void pushedCallMessageNotifiesOpensCallScreenAndTellsJs() {
        // The title "5" becomes the notification id, and the JSON content's title and content
        // become the notification title and the call screen text.
        app.sendBroadcast(delivery(MessageReceiver.ACTION_MESSAGE, "5", "{\"title\":\"A\",\"content\":\"B\"}"));
        idle();
        Notification notification = shadowOf(notifications()).getNotification(5);
        assertEquals("A", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1", notification.getChannelId());
        // Index 1 because the first recorded broadcast is this delivery itself; the next carries
        // the raw title "5".
        assertEquals("5", shadowOf(app).getBroadcastIntents().get(1).getStringExtra("title"));

        Intent sub = shadowOf(app).getNextStartedService();
        assertEquals(IntentServiceSub.class.getName(), sub.getComponent().getClassName());
        // Robolectric only records started services, so IntentServiceSub is built and run with
        // onStart here; the call screen it opens gets content "B".
        Robolectric.buildIntentService(IntentServiceSub.class, sub).create().get().onStart(sub, 1);
        idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("B", call.getStringExtra("content"));
    }

    @Test
    public void pushedMessageThatIsNotJsonIsDropped() {
        // Content that is not JSON yields no notification and no com.vcom.rnmessage broadcast.
        app.sendBroadcast(delivery(MessageReceiver.ACTION_MESSAGE, "1", "not json"));
        idle();
        assertEquals(0, shadowOf(notifications()).size());
        assertEquals(0, rnMessages());
    }

    private void deliverNotification(String title, String msgType) {
        Bundle extra = new Bundle();
        extra.putString("msg_type", msgType);
        // msg_type travels in a Bundle under EXTRA_MAP and comes back in the broadcast's "extra"
        // as JSON.
        Intent intent = delivery(MessageReceiver.ACTION_NOTIFICATION, title, "summary").putExtra(MessageReceiver.EXTRA_MAP, extra);
        Robolectric.buildIntentService(MyMessageIntentService.class, intent).create().get().onStart(intent, 1);
        idle();
    }

    @Test
    public void pushedNotificationIsSavedBroadcastAndType103OpensCallScreen() {
        // Type "103" stores the summary under haveNewMessage, broadcasts it with key and extra,
        // and opens the call screen with the title as content; type "1" opens nothing.
        deliverNotification("来电", "103");
        assertEquals("summary", SettingsStore.getSetting(app, "haveNewMessage"));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("haveNewMessage", sent.getStringExtra("key"));
        assertEquals("{\"msg_type\":\"103\"}", sent.getStringExtra("extra"));
        assertEquals("来电", shadowOf(app).getNextStartedActivity().getStringExtra("content"));

        deliverNotification("消息", "1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static MediaPlayer player() throws Exception {
        // SoundPlayer keeps its MediaPlayer in a private field, read by reflection; it is null
        // once the call screen closes.
        Field field = SoundPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(SoundPlayer.getInstance());
    }

    @Test
    public void callScreenShowsContentAndRingsUntilClosed() throws Exception {
        // ShadowMediaPlayer is given media info for the sound URI, 200 ms long with no preparation
        // delay, so the player can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.meldebex.control/" + R.raw.notify_sound),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        ActivityController<ShowCallingActivity> call = Robolectric.buildActivity(ShowCallingActivity.class,
                new Intent(app, ShowCallingActivity.class).putExtra("content", "有人呼叫")).setup();
        ShowCallingActivity activity = call.get();
        assertEquals("有人呼叫", ((android.widget.TextView) activity.findViewById(R.id.tipinfo)).getText().toString());
        assertTrue(player().isPlaying());
        assertTrue(player().isLooping());
        // Pressing bt1 finishes the screen and releases the player, leaving the singleton's field
        // null.
        activity.findViewById(R.id.bt1).performClick();
        assertTrue(activity.isFinishing());
        assertNull(player());
    }

    @Test
    public void keepAliveAlarmStartsServiceInForegroundAndSchedulesTheNext() throws Exception {
        // retryCount is static and grows with each fired alarm, so it is read first and compared
        // as a delta.
        int retries = AppConfig.retryCount;
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // This alarm already exists when the test starts and is due at least syncInterval, minus
        // one second of slack, ahead.
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertTrue(first.getTriggerAtMs() - System.currentTimeMillis() > AppConfig.syncInterval - 1000);
        // Sending its PendingIntent and idling schedules the next alarm and raises retryCount by
        // one.
        first.operation.send();
        idle();
        assertNotNull("next alarm", alarms.peekNextScheduledAlarm());
        assertEquals(retries + 1, AppConfig.retryCount);

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MsgPushService.class.getName(), start.getComponent().getClassName());
        // MsgPushService is built and given a start command by hand; its foreground notification
        // must use a channel that already exists, and it starts BackgroundService next.
        MsgPushService service = Robolectric.buildService(MsgPushService.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull("a channel that exists", app.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void moduleGivesDeviceIdAndInitialisesPush() {
        Answer init = new Answer();
        // initAliYun answers 1, and getDeviceId answers the push service's own id, 32 characters
        // long.
        module().initAliYun(init);
        assertEquals(1, init.first());
        Answer deviceId = new Answer();
        module().getDeviceId(deviceId);
        assertEquals(push().getDeviceId(), deviceId.first());
        assertEquals(32, push().getDeviceId().length());
    }
}
