/*
 * Answers file queries by path with strings: an MD5 digest, a JSON name and size, or a hex dump of
 * a byte range. Each method first checks that the path is a regular file, so a directory also
 * gives "".
 */
package com.meldebex.control.util;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

/**
 * File answers for JS; a missing file gives "".
 */
public class FileUtils {

  public static String getFileMd5(String path) {
    // The MD5 is delegated to Md5Util, which itself returns "" if reading fails.
    return new File(path).isFile() ? Md5Util.fileMd5(path) : "";
  }

  /**
   * @return JSON {"name", "size" in bytes}
   */
  public static String getFileInfo(String path) {
    try {
      File file = new File(path);
      if (!file.isFile()) {
        return "";
      }
      JSONObject info = new JSONObject();
      info.put("name", file.getName());
      info.put("size", file.length());
      return info.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * @return up to length bytes from readIndex on, as uppercase hex
   */
  public static String readFile(String path, int readIndex, int length) {
    if (!new File(path).isFile()) {
      return "";
    }
    try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
      // Seeking past the end is allowed, while a negative readIndex throws and so ends as "".
      file.seek(readIndex);
      // A negative length throws here and gives "", and the whole length is allocated even when
      // the file is shorter.
      byte[] buffer = new byte[length];
      // read returns -1 at end of file, and clamping makes that an empty string. For a 10-byte
      // file with readIndex 8 and length 4, read returns 2, which gives 4 hex characters.
      int count = Math.max(file.read(buffer), 0);
      StringBuilder hex = new StringBuilder();
      for (int i = 0; i < count; i++) {
        // For a Byte argument the formatter adds 256 to negative values, so every byte gives
        // exactly two digits; for example -1 becomes FF.
        hex.append(String.format("%02X", buffer[i]));
      }
      return hex.toString();
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

}
