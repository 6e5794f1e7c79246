/*
 * Robolectric tests of the app shell built on AppTestCase's app, startMain, reactContext, jsEvents
 * and idle helpers. They cover push start-up gated on the stored agreement, the choice of JS
 * bundle and recovery after an error, MainActivity's window setup and receiver lifecycle, the
 * notification prompt, and native events reaching JS. Events are checked as recorded "emit [name,
 * {…}]" strings in the order they were sent. The one test that changes AppConfig.delayStartup
 * resets it in a finally block, so later tests see the default.
 */
package com.meldebex.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.app.config.AppConfig;
import com.facebook.react.ReactInstanceManager;
import com.meldebex.control.activity.MainActivity;
import com.meldebex.control.module.UIManagerModule;
import com.meldebex.control.util.BundleUpdater;
import com.meldebex.control.util.SettingsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app shell, as Robolectric starts it. */
public class AppShellTest extends AppTestCase {

    /**
     * Treats the existence of notification channel "1" as the sign that push registration ran.
     */
    private boolean pushStarted() {
        return app.getSystemService(NotificationManager.class).getNotificationChannel("1") != null;
    }

    /**
     * The first start has no "haveagree" setting, so it must skip push while still arming the
     * keep-alive alarm. Storing " 1 " and running onCreate again must start push and produce a
     * device id; the padded value checks that surrounding spaces are accepted.
     */
    @Test
    public void startInitialisesPushOnlyWhenAgreed() {
        assertEquals(app, MainApplication.getInstance());
        assertFalse(pushStarted());
        assertNotNull("keep-alive alarm", shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

        SettingsStore.putSetting(app, "haveagree", " 1 ");
        AppConfig.delayStartup = true;
        try {
            app.onCreate();
        } finally {
            AppConfig.delayStartup = false;
        }
        assertTrue(pushStarted());
        assertNotNull(PushServiceFactory.getCloudPushService().getDeviceId());
    }

    /**
     * A bundle file written under BundleUpdater's root is preferred over the asset. The instance
     * gets four packages and exposes UIManagerModule as "UXinGetInfo".
     */
    @Test
    public void instanceGetsLocalBundleElseAssetAndAllPackages() throws Exception {
        File bundle = new File(BundleUpdater.getBundleRoot(app) + "index.android.bundle");
        Files.write(bundle.toPath(), "js".getBytes());
        ReactInstanceManager instance = app.getReactNativeHost().getReactInstanceManager();
        assertEquals(bundle.getPath(), instance.getJSBundle());
        assertEquals(4, instance.getPackages().size());
        startMain(new Intent(app, MainActivity.class));
        assertTrue(reactContext().getNativeModule("UXinGetInfo") instanceof UIManagerModule);

        // Reporting an exception to the React context must delete the local bundle and relaunch
        // MainActivity, so the next start falls back to the asset bundle.
        reactContext().handleException(new RuntimeException("native module failed"));
        assertFalse(bundle.exists());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch must carry FLAG_ACTIVITY_NEW_TASK, which the check tests bit by bit.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * With no file under the bundle root, the instance must load the bundle from the assets URL.
     */
    @Test
    public void assetBundleWhenNoLocalOne() {
        assertEquals("assets://index.android.bundle", app.getReactNativeHost().getReactInstanceManager().getJSBundle());
    }

    /**
     * Starting MainActivity must keep the screen on, show the splash dialog with its launch title,
     * and color the status bar with title_bar. It must also pass the jsFilePath extra on as the
     * "bundle" launch option.
     */
    @Test
    public void mainScreenSetsUpAndTearsDown() {
        MainActivity activity = startMain(new Intent(app, MainActivity.class).putExtra("jsFilePath", "/sdcard/a.bundle"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertNotNull(splash.findViewById(R.id.launch_title));
        assertEquals(app.getColor(R.color.title_bar), activity.getWindow().getStatusBarColor());
        assertEquals("/sdcard/a.bundle", app.getReactNativeHost().getReactInstanceManager().getLaunchOptions().getString("bundle"));
        // Receivers are matched by simple class name, so renaming one of these three classes
        // breaks the check.
        List<String> own = Arrays.asList("MsgReceiver", "NetStateReceiver", "BluetoothStateBroadcastReceive");
        assertTrue(receivers().containsAll(own));
        // After destroy, none of the three may remain registered, which shows the activity
        // unregisters every one it registered.
        main.destroy();
        assertTrue(Collections.disjoint(receivers(), own));
    }

    /**
     * With notifications disabled, starting MainActivity must bring up the prompt. Clicking its
     * positive button must open the notification settings page for this package.
     */
    @Test
    public void mainScreenAsksToTurnOnNotificationsWhenOff() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity activity = startMain(new Intent(app, MainActivity.class));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /** The app's own receivers registered now (the manifest's among them). */
    private List<String> receivers() {
        List<String> found = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
            // The com.meldebex. prefix leaves out receivers that the framework and libraries
            // register.
            if (receiver.getClass().getName().startsWith("com.meldebex.")) {
                found.add(receiver.getClass().getSimpleName());
            }
        }
        return found;
    }

    /**
     * A broadcast with only "title" must become a havemessage event carrying that title. One with
     * key, value and extra must become an event named by the key, carrying value and extra.
     */
    @Test
    public void appMessagesBecomeJsEvents() {
        startMain(new Intent(app, MainActivity.class));
        // Addressed to this package, as BroadcastSender does, because the receiver only hears
        // in-app broadcasts.
        app.sendBroadcast(new Intent("com.vcom.rnmessage").setPackage(app.getPackageName()).putExtra("title", "5来电"));
        app.sendBroadcast(new Intent("com.vcom.rnmessage").setPackage(app.getPackageName())
                .putExtra("key", "haveNewMessage").putExtra("value", "v").putExtra("extra", "{}"));
        idle();
        assertTrue(jsEvents().contains("emit [havemessage, {title=5来电}]"));
        assertTrue(jsEvents().contains("emit [haveNewMessage, {value=v, extra={}}]"));
    }

    /**
     * Two permission results must give exactly two havePower events. The first has value 1 (code
     * 10000, camera granted, location denied) and the second has value 0 (code 1, camera denied).
     */
    @Test
    public void permissionResultsBecomeHavePower() {
        MainActivity activity = startMain(new Intent(app, MainActivity.class));
        activity.onRequestPermissionsResult(10000,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        List<String> events = jsEvents();
        assertEquals(2, events.size());
        assertEquals("emit [havePower, {value=1, extra=null}]", events.get(0));
        assertEquals("emit [havePower, {value=0, extra=null}]", events.get(1));
    }

    /**
     * The first connectivity broadcast, under Robolectric's default network info, must emit
     * netState 1. Once mobile and Wi-Fi are both set disconnected, the second must emit 0.
     */
    @Test
    public void networkChangesBecomeNetState() {
        startMain(new Intent(app, MainActivity.class));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("emit [netState, {value=1, extra=null}]", jsEvents().get(0));
        assertEquals("emit [netState, {value=0, extra=null}]", jsEvents().get(1));
    }

    /**
     * Two ACL_CONNECTED broadcasts for the same device in quick succession must give only one
     * bleState event, because a repeat within five seconds is suppressed.
     */
    @Test
    public void bluetoothConnectBecomesBleStateOnceIn5s() {
        startMain(new Intent(app, MainActivity.class));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Intent connected = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        app.sendBroadcast(connected);
        idle();
        app.sendBroadcast(connected);
        idle();
        assertEquals(1, jsEvents().size());
        assertEquals("emit [bleState, {value=1, extra=null}]", jsEvents().get(0));
    }
}
