/* Stand-in for React Native (the real runtime needs native libraries and a JS engine): only what this app calls. */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** The JS event emitter: ReactContext.getJSModule hands events to the JS side through it. */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
