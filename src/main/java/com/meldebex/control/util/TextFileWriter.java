/*
 * Appends text to a file, first creating the file and its parent directories when they are absent.
 */
package com.meldebex.control.util;

import java.io.File;
import java.io.FileWriter;

public class TextFileWriter {

  public void write(String fileName, String data) {
    FileWriter fw = null;
    try {
      int pos = fileName.lastIndexOf("/");
      if (pos < 0) {
        // Falls back to a backslash separator. If neither separator is found, pos is -1, substring
        // throws and nothing is written.
        pos = fileName.lastIndexOf("\\");
      }
      String dir = fileName.substring(0, pos);
      File file = new File(dir);
      if (!file.exists()) {
        file.mkdirs();
      }
      File f = new File(fileName);
      if (f.exists()) {
        fw = new FileWriter(fileName, true);
        fw.write(data, 0, data.length());
        fw.flush();
      }else {
        fw = new FileWriter(fileName, false);
        fw.write(data, 0, data.length());
        fw.flush();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      try {
        if (fw != null) {
          // close runs even after a failed write, which releases the file handle.
          fw.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

}
