/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    /** Sets the root view the JS app would render into, then starts the instance. */
    protected void onCreate(Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(activity);
        rootView.setContentDescription(mainComponentName);
        activity.setContentView(rootView);
        getReactInstanceManager().startReactApplication(activity, getLaunchOptions());
    }
}
