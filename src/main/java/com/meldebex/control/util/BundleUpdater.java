/*
 * Downloads a zipped bundle over HTTP into a directory tied to the app's version, checks its MD5,
 * and unpacks it there. findLocalBundle then reports whether index.android.bundle exists in that
 * same directory. Every path comes from getBundleRoot, which uses StorageUtils.getVersionedPath,
 * so a new version code starts with an empty directory. Failures are printed and turned into an
 * empty path, false or null rather than thrown.
 */
package com.meldebex.control.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BundleUpdater {

    public static String getBundleRoot(Context context) {
        String path = "";
        try {
            // getVersionedPath creates the directory if it is missing, and the trailing separator
            // lets callers append file names directly. If it throws, path stays empty and the file
            // names become relative paths.
            path = StorageUtils.getVersionedPath(context) + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 从bundlePath下载OTA并解压到应用目录下
     *
     * @param bundlePath 下载路径
     * @param md5        md5值
     * @return 返回下载是否成功
     */
    public static boolean downloadBundle(String bundlePath, String md5, Context context) {
        boolean success = false;
        try {
            String zipPath = BundleUpdater.getZipPath(context);
            // The zip is unpacked into the same root that holds it, so the bundle files land
            // beside rnnew.zip.
            if (BundleUpdater.downloadFile(bundlePath, zipPath, md5)) {
                // 下载完成，解压
                ZipUtils.unzip(zipPath, BundleUpdater.getExtractDir(context));
                // success stays false when the download fails, the MD5 differs or unzip throws,
                // though any files written before the failure remain.
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * @param bundlePath 网络地址
     * @param savePath   下载保存地址
     */
    public static boolean downloadFile(String bundlePath, String savePath, String md5) {
        File file = new File(savePath);
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        HttpURLConnection connection = null;
        boolean isSuccess = false;
        try {
            URL url = new URL(bundlePath);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            bin = new BufferedInputStream(connection.getInputStream());
            bout = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buff = new byte[2048];
            int count;
            while ((count = bin.read(buff)) != -1) {
                bout.write(buff, 0, count);
            }
            bout.flush();
            bin.close();
            // A null md5 skips the check; otherwise the value must exactly equal the result of
            // Md5Util.fileMd5, because equals is case-sensitive.
            if (md5 == null || md5.equals(Md5Util.fileMd5(savePath))) {
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed download leaves behind whatever bytes were already written at savePath.
            isSuccess = false;
        } finally {
            try {
                if (bin != null) {
                    bin.close();
                }
                if (bout != null) {
                    bout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return isSuccess;
    }

    public static String getZipPath(Context context) {
        String path = "";
        try {
            path = getBundleRoot(context) + "rnnew.zip";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static String getExtractDir(Context context) {
        String path = "";
        try {
            path = getBundleRoot(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 查找本地bundle路径
     *
     * @return
     */
    public static String findLocalBundle(Context context) {
        String newpath = null;
        try {
            String curpath = BundleUpdater.getBundleRoot(context) + "index.android.bundle";
            Logger.logToFile("sdcardsjpath:" + curpath);
            File file = new File(curpath);
            // Returns the bundle's full path when the file exists and null otherwise, and logs
            // both the path checked and the result.
            if (file.exists()) {
                newpath = curpath;
            }
            Logger.logToFile("localCurPath:" + newpath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newpath;
    }
}
