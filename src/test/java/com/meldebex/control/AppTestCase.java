package com.meldebex.control;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.meldebex.control.activity.MainActivity;
import com.meldebex.control.module.UIManagerModule;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app as Robolectric starts it, and what JS would see of it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MainApplication app;
    protected ActivityController<MainActivity> main;

    @Before
    public void createApp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    protected MainActivity startMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return main.get();
    }

    protected ReactContext reactContext() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** The module JS calls as NativeModules.UXinGetInfo, MainActivity started first. */
    protected UIManagerModule module() {
        if (main == null) {
            startMain(new Intent(app, MainActivity.class));
        }
        return (UIManagerModule) reactContext().getNativeModule("UXinGetInfo");
    }

    /** Runs what is queued on every looper (services' worker threads too), then on the main one. */
    protected static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the check holds (work on other threads posts back to it). */
    protected static void idleUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The events JS received: "emit [name, {params}]". */
    protected static List<String> jsEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReactContext.JS_TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    /** A JS callback: keeps the arguments of its last call. */
    protected static class Answer implements Callback {
        public volatile Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }

        public Object first() {
            return args == null ? "no answer" : args[0];
        }

        @Override
        public String toString() {
            return Arrays.toString(args);
        }
    }
}
