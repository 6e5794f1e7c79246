/*
 * Emits named events with a map payload to JavaScript through the RCTDeviceEventEmitter module.
 */
package com.meldebex.control.util;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactEventSender {

  public static ReactApplicationContext reactContext;


  /**
   * The parameter shadows the static reactContext field, which this method never reads.
   */
  public void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
    try {
      reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
