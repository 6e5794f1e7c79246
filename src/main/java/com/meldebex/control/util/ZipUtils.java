/*
 * Extracts every entry of a zip file into a directory, creating parent folders as needed and
 * refusing any entry whose resolved path leaves that directory. The String overload only wraps the
 * path in a File. An IOException stops extraction at that entry, and files already written stay in
 * place.
 */
package com.meldebex.control.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip文件工具
 */

public class ZipUtils {

    /**
     * @param inFile     要解压的文件 如：c:/folder/abc.zip
     * @param extractDir 解压目录 如：c:/newFolder/
     * @throws IOException
     */
    public static void unzip(File inFile, String extractDir) throws IOException {
        File filePath = new File(extractDir);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        String canonicalDir = filePath.getCanonicalPath();
        // Adding the separator stops a sibling such as /data/app2 from passing as being inside
        // /data/app.
        String canonicalDirPrefix = canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
        ZipFile zipFile = new ZipFile(inFile);
        try {
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                InputStream in = zipFile.getInputStream(entry);
                // extractDir is joined by plain concatenation, so it must end with a separator;
                // backslashes in entry names become forward slashes.
                String outPath = (extractDir + name).replaceAll("\\\\", "/");
                String canonicalOut = new File(outPath).getCanonicalPath();
                // For example, with extractDir /x/ the entry ../a resolves to /a, which is outside
                // /x/, so the whole extraction is aborted.
                if (!canonicalOut.equals(canonicalDir) && !canonicalOut.startsWith(canonicalDirPrefix)) {
                    in.close();
                    throw new IOException("Zip entry is outside of the target dir: " + name);
                }
                // 判断路径是否存在,不存在则创建文件路径
                File dir = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 判断文件全路径是否为文件夹,如果是上面已经创建,不需要进行下列操作
                if (new File(outPath).isDirectory()) {
                    in.close();
                    continue;
                }
                OutputStream out = new FileOutputStream(outPath);
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            // The zip file is closed even when an entry is rejected or copying fails.
            zipFile.close();
        }
    }

    /**
     * @param inFilePath 要解压的文件 如：c:/folder/abc.zip
     * @param extractDir 解压目录 如：c:/newFolder/
     * @throws IOException
     */
    public static void unzip(String inFilePath, String extractDir) throws IOException {
        File zipFile = new File(inFilePath);
        unzip(zipFile, extractDir);
    }

}
