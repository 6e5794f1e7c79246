/*
 * Computes MD5 either of a string's UTF-8 bytes or of a file streamed in 8 KB chunks. Both paths
 * share toHex, so they produce the same output format.
 */
package com.meldebex.control.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex, "" on failure.
 */
public class Md5Util {

  public static String stringMd5(String text) {
    try {
      // A null text throws inside the try, so it comes back as "".
      return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  public static String fileMd5(String path) {
    try (InputStream in = new FileInputStream(path)) {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      int count;
      // Reading in chunks keeps memory use fixed whatever the file's size, and only the first
      // count bytes of each read are fed to the digest.
      while ((count = in.read(buffer)) != -1) {
        digest.update(buffer, 0, count);
      }
      return toHex(digest.digest());
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  private static String toHex(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) {
      // Each byte gives two lowercase digits with negatives wrapped by adding 256, so a 16-byte
      // digest becomes 32 characters.
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }

}
