package com.meldebex.control.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ParseUtil {

  /**
   * String to int: surrounding whitespace is ignored; null, blank or not a number gives 0.
   */
  public static int parseInt(String value) {
    try {
      return Integer.parseInt(trimToEmpty(value));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public static long toLong(Long value) {
    return value == null ? 0L : value;
  }

  public static String nullToEmpty(String value) {
    return value == null ? "" : value;
  }

  public static String trimToEmpty(String value) {
    return value == null ? "" : value.trim();
  }

  public static String formatDate(Date date, String pattern) {
    return new SimpleDateFormat(pattern).format(date);
  }

  public static String formatLong(long value) {
    return String.valueOf(value);
  }

  /**
   * The digits that lead a push title ("5" for "5来电"), "" when it starts with none.
   */
  public static String extractMsgType(String title) {
    String text = nullToEmpty(title);
    int end = 0;
    while (end < text.length() && Character.isDigit(text.charAt(end))) {
      end++;
    }
    return text.substring(0, end);
  }

}
