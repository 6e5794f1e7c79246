/*
 * Hosts the React Native root component and bridges Android broadcasts into JavaScript. onCreate
 * keeps the screen on, shows the splash screen, applies the locale and registers three receivers,
 * and onDestroy unregisters them. One receiver turns app broadcasts into React events, one handles
 * connectivity changes and one handles Bluetooth state. The delegate passes a bundle path from the
 * launch intent as an initial prop, and permission results for request 10000 are rebroadcast as
 * havePower values.
 */
package com.meldebex.control.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.app.config.AppConfig;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.meldebex.control.MainApplication;
import com.meldebex.control.R;
import com.meldebex.control.receiver.BluetoothStateBroadcastReceive;
import com.meldebex.control.receiver.NetStateReceiver;
import com.meldebex.control.util.BroadcastSender;
import com.meldebex.control.util.LocaleUtil;
import com.meldebex.control.util.Logger;
import com.meldebex.control.util.NotificationPermissionUtil;
import com.meldebex.control.util.ReactEventSender;
import com.meldebex.control.util.StatusBarStyler;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {


    /**
     * Created with the activity and registered only for the app's own com.vcom.rnmessage action.
     */
    MsgReceiver msgReceiver = new MsgReceiver();

    private BroadcastReceiver netStateReceiver = new NetStateReceiver();

    private BluetoothStateBroadcastReceive bluetoothReceiver;

    /**
     * Creates the receiver on first use; onDestroy unregisters it only when it was created.
     */
    private void registerBluetoothReceiver() {
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateBroadcastReceive();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(bluetoothReceiver, filter);
    }


    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return AppConfig.mainComponentName;
    }
    /**
     * Returns an instance of `ReactActivityDelegate` used to initialize React Native.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new LaunchOptionsDelegate(this, getMainComponentName());
    }

    class LaunchOptionsDelegate extends ReactActivityDelegate {
        public LaunchOptionsDelegate(Activity activity, String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected Bundle getLaunchOptions() {
            Logger.logToFile("getLaunchOptions begin");
            // Defaults to empty so the bundle prop is always set; a launch intent whose extras
            // lack jsFilePath gives null instead.
            String jsFilePath = "";
            if (getIntent().getExtras() != null) {
                jsFilePath =  getIntent().getExtras().getString("jsFilePath");
            }
            Logger.logToFile("jsFilePath:" + jsFilePath);
            Bundle launchOptions = new Bundle();
            // Becomes the root component's initial props, read from JavaScript as bundle.
            launchOptions.putString("bundle", jsFilePath);
            return launchOptions;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Kept in its own try so that a failure here does not stop the splash screen and
            // receiver setup.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SplashScreen.show(this, R.layout.launch_screen);
            StatusBarStyler.setStatusBarColor(this, R.color.title_bar);
            LocaleUtil.setLocale(this);
            Logger.logToFile("rndebugonCreate1");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.vcom.rnmessage");
            // Other apps' broadcasts do not reach it: on Android 13 and later the receiver is not
            // exported; before, a sender must hold this app's signature permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(msgReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
            Logger.logToFile("rndebugonCreate2");

            // Receivers are registered after the permission dialog is requested, and any exception
            // in this try skips every step after it.
            NotificationPermissionUtil.showPermissionDialog(this);
            // Connectivity changes reach NetStateReceiver while this activity is registered.
            registerReceiver(netStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerBluetoothReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws for a receiver that was never registered, for example when
        // onCreate failed before registering it; the shared try then skips the remaining calls.
        try {
            super.onDestroy();

            unregisterReceiver(this.msgReceiver);
            unregisterReceiver(netStateReceiver);
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Applies to request code 10000 on Android M and later; each permission sends its own
        // havePower broadcast, in order.
        if (requestCode == 10000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < grantResults.length; i++) {
                // Sends 0 only when the permission is denied and the system will no longer show a
                // rationale; a grant, or a denial that may still be asked again, sends 1. For
                // example, two permissions, the first granted and the second denied with the
                // rationale suppressed, send 1 then 0.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[i])) {
                    BroadcastSender.sendKeyValueBroadcast(this, "havePower", "0");
                } else {
                    BroadcastSender.sendKeyValueBroadcast(this, "havePower", "1");
                }
            }
        }
    }

    /**
     * Turns app broadcasts into React Native events on the current React context.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getExtras() != null) {
                    // An intent carrying title becomes a havemessage event with just that title;
                    // other intents are routed by their key extra.
                    if (intent.getExtras().getString("title") != null) {
                        WritableMap params = Arguments.createMap();
                        params.putString("title", intent.getExtras().getString("title"));
                        new ReactEventSender().sendEvent(
                                MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext(),
                                "havemessage", params);
                    } else {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            // The key extra names the JavaScript event, and value and extra are
                            // passed as its fields; for example, key connected with value 1 emits
                            // a connected event whose value is 1.
                            String method = bundle.getString("key");
                            String value = bundle.getString("value");
                            WritableMap params = Arguments.createMap();
                            params.putString("value", value);
                            params.putString("extra", bundle.getString("extra"));
                            new ReactEventSender().sendEvent(
                                    MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext(),
                                    method, params);
                        }
                    }
                }
                // Reapplied after every received broadcast, including broadcasts that sent no
                // event.
                LocaleUtil.setLocale(getBaseContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
