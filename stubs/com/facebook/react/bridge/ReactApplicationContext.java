/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context, NativeModuleCallExceptionHandler exceptionHandler) {
        super(context, exceptionHandler);
    }
}
