/*
 * Has no UI of its own: it hands the launching intent to the API that UIManagerModule holds
 * statically, then finishes within the same onCreate.
 */
package com.meldebex.control.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.meldebex.control.MainApplication;
import com.meldebex.control.module.UIManagerModule;

/**
 * WeChat delivers its requests and responses here; they go on to the running app's
 * UIManagerModule (onReq, onResp).
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The current React context is null until the React instance has finished starting.
            ReactContext reactContext = MainApplication.getInstance().getReactNativeHost()
                    .getReactInstanceManager().getCurrentReactContext();
            // Without a registered api or a running React context, the intent is dropped.
            if (UIManagerModule.api != null && reactContext != null) {
                UIManagerModule.api.handleIntent(getIntent(), reactContext.getNativeModule(UIManagerModule.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity finishes in every case, including after an exception, so it never stays on
        // screen.
        finish();
    }
}
