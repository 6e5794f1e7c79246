/*
 * Appends time-stamped debug lines to dianche.txt at the root of external storage, but only when
 * AppConfig.releaseMode is true.
 */
package com.meldebex.control.util;

import android.os.Environment;

import com.app.config.AppConfig;

import java.util.Date;

public class Logger {

  public static synchronized void logToFile(String data) {
    try {
      if (AppConfig.releaseMode) {
        writeLine("dianche.txt", data + "--" + ParseUtil.formatDate(new Date(), " dd HH:mm:ss"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void writeLine(String fileName, String line) {
    try {
      // Every line is also printed to standard output, whether or not it reaches the file.
      System.out.println("devlog:" + line);
      new TextFileWriter().write(Environment.getExternalStorageDirectory() + "/" + fileName, line + "\r\n");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
