/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react.bridge;

import android.util.Log;

public class ReactMarker {
    public static void logMarker(ReactMarkerConstants name) {
        Log.d("ReactMarker", name.name());
    }
}
