/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

/**
 * Holds what the app configured. Started by the first ReactActivity: one ReactApplicationContext,
 * with every package's native modules created on it, as the JS side would find them.
 */
public class ReactInstanceManager {
    private final ReactInstanceManagerBuilder config;
    private ReactApplicationContext currentContext;
    private Bundle launchOptions;

    ReactInstanceManager(ReactInstanceManagerBuilder config) {
        this.config = config;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    /** The bundle the JS engine would load: the file if one was set, else the asset. */
    public String getJSBundle() {
        return config.jsBundleFile != null ? config.jsBundleFile : "assets://" + config.bundleAssetName;
    }

    public List<ReactPackage> getPackages() {
        return config.packages;
    }

    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    void startReactApplication(Activity activity, Bundle launchOptions) {
        this.launchOptions = launchOptions;
        if (currentContext == null) {
            currentContext = new ReactApplicationContext(config.application, config.exceptionHandler);
            for (ReactPackage reactPackage : config.packages) {
                for (NativeModule module : reactPackage.createNativeModules(currentContext)) {
                    currentContext.registerNativeModule(module);
                }
            }
        }
        currentContext.setCurrentActivity(activity);
    }

    @Override
    public String toString() {
        return "bundle=" + getJSBundle() + " packages=" + config.packages.size() + " modules=" + (currentContext == null ? "[]" : currentContext.getNativeModuleNames())
                + " launchOptions=" + launchOptions;
    }
}
