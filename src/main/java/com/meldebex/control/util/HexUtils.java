/*
 * Parses a hexadecimal string as a long and formats the number with ParseUtil.formatLong.
 */
package com.meldebex.control.util;

public class HexUtils {

  private static final char[] HEX_DIGITS = {
      '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  public static String hexToText(String hexText) {
    String txt = "error";
    try {
      long num = Long.parseLong(hexText, 16);
      txt = ParseUtil.formatLong(num);
    } catch (Exception e) {
      // Null input, non-hex input or input out of long range, such as "8000000000000000", leaves
      // the result as "error".
      e.printStackTrace();
    }
    return txt;
  }


}
