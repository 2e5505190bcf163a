package com.example.mylibrary.utils;

import android.os.Environment;

import com.example.mylibrary.application.ApplicationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

/**
 * The app's folders (each path ends with "/") and small file helpers.
 */
public class FileUtil {

    private static final String ROOT_DIR_NAME = "LS";

    /**
     * The app's folder on external storage; read during class init (GlobleConfig), so it needs no
     * context.
     */
    public static String getFileRootdir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ROOT_DIR_NAME + "/";
    }

    /**
     * The app's private files folder.
     */
    public static String getPrivateFileRootdir() {
        // Needs ApplicationHelper.init to have run.
        return ApplicationHelper.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/";
    }

    public static String getDownLoadDir() {
        return creatFilePath("download/");
    }

    /**
     * The folder L writes its log files to.
     */
    public static String getLogFileDir() {
        return creatFilePath("logs/");
    }

    public static String getLogZipFileDir() {
        return creatFilePath("logzip/");
    }

    /**
     * Makes the folder relDir under the root folder and returns its path.
     */
    public static String creatFilePath(String relDir) {
        String path = getFileRootdir() + relDir;
        // The mkdirs result is ignored. It is false both when the folder already exists and when
        // creation fails, so the path is returned either way.
        new File(path).mkdirs();
        return path;
    }

    public static void save(String dir, String fileName, String content) {
        new File(dir).mkdirs();
        // try-with-resources closes the stream even when the write fails. An existing file is
        // overwritten.
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            L.e("FileUtil", "save " + fileName + " failed: " + e.getMessage());
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, because File.delete fails on a folder that is not empty.
                delete(child);
            }
        }
        // Only the top result is returned. A child that failed shows up here as false, because its
        // folder stays non-empty.
        return file.delete();
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The size of a file, or of all the files in a folder, in bytes.
     */
    public static long getFileSize(File file) throws Exception {
        File[] children = file.listFiles();
        if (children == null) {
            // A missing path gives 0, since length() returns 0 for it.
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * A size as B, KB, MB or GB with two decimals.
     */
    public static String FormetFileSize(long size) {
        // DecimalFormat follows the default locale, so the decimal sign may be a comma.
        DecimalFormat format = new DecimalFormat("#.00");
        // For example, 512 gives "512B" and 1536 gives "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
