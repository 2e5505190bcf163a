/*
 * Writes zip archives from files on disk. The directory form hands the directory's direct children
 * to the list form, which opens one output stream and recurses through each file, so nested
 * entries are named parent/child.
 */
package com.LanlaVia.LS.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * zip压缩
 */
public class XZip {

    /**
     * 把目录srcDir下的全部文件压缩为zipPath，zip内的路径相对于srcDir
     */
    public static void ZipFolder(String srcDir, String zipPath) throws IOException {
        // listFiles returns null when srcDir is not a readable directory, and Arrays.asList then
        // throws a NullPointerException before the zip file is created.
        ZipFolder(Arrays.asList(new File(srcDir).listFiles()), zipPath);
    }

    /**
     * 把列出的文件（目录连同其内容）压缩为zipPath，每个文件以文件名放在zip根目录
     */
    public static void ZipFolder(List<File> files, String zipPath) throws IOException {
        // try-with-resources closes the stream even when a file fails part way, and closing also
        // writes the zip's central directory.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                zipFile(file, file.getName(), out);
            }
        }
    }

    private static void zipFile(File file, String entryName, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            // A directory gets its own entry ending in "/", so empty directories are kept in the
            // archive.
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            for (File child : file.listFiles()) {
                zipFile(child, entryName + "/" + child.getName(), out);
            }
        } else {
            out.putNextEntry(new ZipEntry(entryName));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[64 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            out.closeEntry();
        }
    }
}
