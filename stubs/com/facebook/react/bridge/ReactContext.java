/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    /** The tag under which calls into JS (events among them) are logged: the JS side's inbox. */
    public static final String JS_TAG = "ReactNativeJS";

    private final NativeModuleCallExceptionHandler exceptionHandler;
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private Activity currentActivity;

    public ReactContext(Context base, NativeModuleCallExceptionHandler exceptionHandler) {
        super(base);
        this.exceptionHandler = exceptionHandler;
    }

    /** A JS module: each call on it goes to JS, here logged as "method [arguments]". */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        // Unlike React Native, where this proxy hands each call to the JS engine, this one only
        // logs the method name and arguments under JS_TAG and returns null, and a new proxy is
        // made on each call.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    Log.i(JS_TAG, method.getName() + " " + Arrays.toString(args));
                    return null;
                });
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void handleException(Exception e) {
        if (exceptionHandler == null) {
            throw new RuntimeException(e);
        }
        exceptionHandler.handleException(e);
    }

    public void registerNativeModule(NativeModule module) {
        // React Native's ReactContext has no such method; here a later module with the same name
        // replaces the earlier one.
        nativeModules.put(module.getName(), module);
    }

    /** The module JS reaches as NativeModules[name]. */
    public NativeModule getNativeModule(String name) {
        return nativeModules.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : nativeModules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public Set<String> getNativeModuleNames() {
        return nativeModules.keySet();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onNewIntent(intent);
        }
    }
}
