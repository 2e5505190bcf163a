/*
 * Small bundle and file helpers: flattening a Bundle into a key=value string, creating a working
 * directory, and copying the profile file from external storage into that directory. The copy
 * opens the source, checks that it has bytes available, and hands the open stream to a private
 * helper that writes the copy and then closes both streams.
 */
package com.alipay.iot.sdk.utils;

import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public class FileUtils {
    /**
     * Each key becomes "key=value;" in the bundle's key-set order, e.g. "a=1;b=2;"; a null bundle
     * gives null and an empty one gives "".
     */
    public static String getExtraInfo(Bundle extraInfo) {
        String info = null;

        if (extraInfo != null) {
            Set<String> keys = extraInfo.keySet();
            StringBuilder builder = new StringBuilder();
            for (String key : keys) {
                String value = extraInfo.getString(key);
                builder.append(key).append("=").append(value).append(";");
            }

            info = builder.toString();
        }

        return info;
    }

    public static boolean mkDir(String dirForWorking)
    {
        // 创建工作目录
        File dirFile = new File(dirForWorking);
        // True when the path already exists or mkdirs creates it together with any missing
        // parents.
        if (dirFile.exists() || dirFile.mkdirs()) {
            return true;
        }

        return false;
    }

    public static void copyConfigFiles(String dirForWorking)
    {
        try {

            String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
            String filePath = externalStorage + "/alipay/iotsdk/runtime/profile.dat";
            InputStream filePathFd = new FileInputStream(filePath);

            // Only a source with bytes available is copied; the helper depends on this because its
            // buffer is sized by available().
            if (filePathFd.available() > 0) {
                String toPath = dirForWorking + File.separator + "profile.dat";
                copyConfigFileToDst(filePathFd, toPath);
            }

        } catch (IOException e) {
            // a missing or unreadable profile file is ignored
        }
    }

    /**
     * Takes ownership of inputFd and closes it after copying; an existing destination is deleted
     * first so the file is written from scratch.
     */
    private static void copyConfigFileToDst(InputStream inputFd, String dstFileName) throws IOException
    {
        File f = new File(dstFileName);

        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fos = new FileOutputStream(f);
        // With a zero-length buffer, read would return 0 every time and the loop would never see
        // -1, which is why the caller copies only a non-empty source.
        byte[] buffer = new byte[inputFd.available()];

        while (true) {
            int len = inputFd.read(buffer);
            if (len == -1) {
                break;
            }
            fos.write(buffer, 0, len);
        }

        fos.flush();
        fos.close();
        inputFd.close();
    }
}
