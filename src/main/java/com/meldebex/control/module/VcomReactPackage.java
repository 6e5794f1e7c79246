/*
 * Gives React Native this app's native modules. Each call builds a fresh list, so every React
 * context gets its own module instance.
 */
package com.meldebex.control.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's own native module, UIManagerModule (UXinGetInfo in JS).
 */
public class VcomReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // The module is the only one in the list, and it is built around the React context passed
        // in.
        modules.add(new UIManagerModule(reactContext));
        return modules;
    }
}
