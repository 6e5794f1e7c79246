/*
 * Stand-in for com.facebook.soloader (the served one needs the app's native library directory,
 * which a JVM host has not got): this app's Java side loads no native library through it.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
        // Nothing to prepare: no native library is loaded here.
    }
}
