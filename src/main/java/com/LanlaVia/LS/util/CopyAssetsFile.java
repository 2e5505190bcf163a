/*
 * Copies bundled assets, or a single file, onto storage by streaming bytes through one shared
 * helper. copyAssetsFiles walks an asset tree recursively, creating a folder for each listed
 * directory and copying each leaf entry. copyBigFile copies an ordinary file the same way.
 */
package com.LanlaVia.LS.util;

import android.content.Context;

import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制：assets目录整体复制到SD卡，大文件复制
 */
public class CopyAssetsFile {

    private static final String TAG = "CopyAssetsFile";

    /**
     * 把assets下的目录（或文件）assetPath递归复制为destPath，如assets/h5复制到H5根目录
     */
    public static void copyAssetsFiles(Context context, String assetPath, String destPath) {
        try {
            String[] names = context.getAssets().list(assetPath);
            // AssetManager.list returns an empty array for a file, so an entry with no children is
            // opened and copied as a file.
            if (names != null && names.length > 0) {
                new File(destPath).mkdirs();
                for (String name : names) {
                    copyAssetsFiles(context, assetPath + "/" + name, destPath + "/" + name);
                }
            } else {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    copy(in, new File(destPath));
                }
            }
        } catch (IOException e) {
            // Each recursive call catches its own error, so one failed entry is logged and its
            // siblings are still copied.
            L.e(TAG, "复制" + assetPath + "失败：" + e.getMessage());
        }
    }

    /**
     * 复制文件（如数据库文件），目标已存在时覆盖
     */
    public static void copyBigFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dest);
        }
    }

    private static void copy(InputStream in, File dest) throws IOException {
        // Creates any missing parent folders, so a target deep inside a new tree can be written.
        dest.getParentFile().mkdirs();
        // FileOutputStream truncates an existing target, and that is how an existing file gets
        // overwritten.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
