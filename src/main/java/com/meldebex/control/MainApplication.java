/*
 * Boots the React Native app and its native services. onCreate publishes the static instance,
 * loads native libraries, starts push only when the stored haveagree setting is 1, and schedules
 * the keep-alive alarm. The embedded ReactNativeHost builds its instance manager by hand so it can
 * prefer a locally found JavaScript bundle over the packaged asset. When a native module call
 * fails, it deletes that local bundle and relaunches the app.
 */
package com.meldebex.control;

import android.app.Application;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.app.config.AppConfig;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.meldebex.control.launcher.PushRegistrar;
import com.meldebex.control.service.alarm.AlarmScheduler;
import com.meldebex.control.util.BundleUpdater;
import com.meldebex.control.util.Logger;
import com.meldebex.control.util.ParseUtil;
import com.meldebex.control.util.SettingsStore;
import com.meldebex.control.module.VcomReactPackage;
import com.rumax.reactnative.pdfviewer.PDFViewPackage;

import it.innove.BleManagerPackage;

import java.io.File;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Set in onCreate and null until then; the React instance manager is built with it.
     */
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected String getJSBundleFile() {
            // A path found by BundleUpdater wins; a null result falls back to the base host's
            // choice.
            String localBundle = BundleUpdater.findLocalBundle(getApplicationContext());
            Logger.logToFile("application==========:" + localBundle);
            if (localBundle != null) {
                return localBundle;
            }
            return super.getJSBundleFile();
        }

        @Override
        public boolean getUseDeveloperSupport() {
            return com.app.config.AppConfig.useDeveloperSupport;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Autolinked packages from PackageList come first, followed by the hand-added
            // packages.
            List<ReactPackage> packages = new PackageList(this).getPackages();
            packages.add(new VcomReactPackage());
            packages.add(new BleManagerPackage());
            packages.add(new RNI18nPackage());
            packages.add(new PDFViewPackage());
            return packages;
        }

        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
            // Uses the static instance as the application, so this must not run before onCreate
            // has assigned it; ReactNativeHost builds the manager on the first
            // getReactInstanceManager call.
            ReactInstanceManagerBuilder builder = ReactInstanceManager
                    .builder().setApplication(instance).setJSMainModulePath(getJSMainModuleName())
                    .setUseDeveloperSupport(getUseDeveloperSupport()).setRedBoxHandler(getRedBoxHandler())
                    .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                    .setUIImplementationProvider(getUIImplementationProvider())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

            for (ReactPackage reactPackage : getPackages()) {
                builder.addPackage(reactPackage);
            }


            // Asked again here, so BundleUpdater runs and logs once more; the exception handler
            // below captures this value.
            String jsBundleFile = getJSBundleFile();

            // A found local file is loaded directly; otherwise the packaged asset name is used,
            // and a null asset name fails the assertion.
            if (jsBundleFile != null) {
                builder.setJSBundleFile(jsBundleFile);
            } else {
                builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
            }


            // On a native module error, drop the local bundle and relaunch the app
            builder.setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                @Override
                public void handleException(Exception e) {
                    e.printStackTrace();
                    try {
                        if (jsBundleFile != null) {
                            // Only the file chosen at build time is removed. With the asset bundle
                            // nothing is deleted, and a failed delete is ignored so the relaunch
                            // still runs.
                            new File(jsBundleFile).delete();
                        }
                    } catch (Exception p) {
                    }
                    try {
                        // getLaunchIntentForPackage may return null, which is caught below.
                        // NEW_TASK is needed because the start comes from a non-activity context;
                        // CLEAR_TASK starts the app's task afresh instead of bringing it to front.
                        Intent launchIntent = getPackageManager()
                                .getLaunchIntentForPackage(getApplication().getPackageName());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(launchIntent);
                    } catch (Exception p) {
                        p.printStackTrace();
                    }
                }
            });

            ReactInstanceManager rim = builder.build();
            ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
            return rim;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getBundleAssetName() {
            Logger.logToFile("application==========getBundleAssetName");
            return "index.android.bundle";
        }
    };


    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // When set, startup is held back three seconds on the main thread before anything else
            // runs.
            if (AppConfig.delayStartup) {
                Thread.sleep(3000);
                System.out.println(ParseUtil.parseInt("2021060300\n"));
            }
            // Assigned first inside the try, so later code calling getInstance gets a value even
            // if a step below throws.
            instance = this;
            MultiDex.install(this);
            // Native libraries must be loaded before React Native starts.
            SoLoader.init(this, /* native exopackage */ false);
            // Push starts here only when the stored haveagree setting parses to 1; any other
            // parsed value skips it.
            if (ParseUtil.parseInt(SettingsStore.getSetting(instance, "haveagree")) == 1) {
                PushRegistrar.initPush(MainApplication.this, "从application");
            }
            // Starts the keep-alive chain; each alarm schedules the next.
            AlarmScheduler.getInstance().scheduleAlarm(this);
        } catch (Exception e) {
            // All steps share this one try, so an exception stops the steps after it, including
            // the alarm scheduling.
            e.printStackTrace();
        }
    }
}
