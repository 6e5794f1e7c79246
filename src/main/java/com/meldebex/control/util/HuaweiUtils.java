/*
 * Detects HarmonyOS by reading BuildEx.getOsBrand through reflection; a missing class or method,
 * or any other failure, returns false.
 */
package com.meldebex.control.util;

public class HuaweiUtils {

  /**
   * 判断手机是否是华为鸿蒙系统
   */
  public static boolean isHarmonyOs() {
    try {
      Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
      Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
      // The brand comparison ignores case.
      return "Harmony".equalsIgnoreCase(osBrand.toString());
    } catch (Throwable e) {
      return false;
    }
  }

}
