/*
 * Moves every file of a source folder tree into a target folder, creating target subfolders as
 * needed and keeping relative paths. mergeFolder keeps both paths and a success flag in fields of
 * the shared instance, and merge walks the tree and clears the flag on any failed rename, so one
 * merge has to finish before the next begins.
 */
package com.LanlaVia.LS.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 目录合并工具类
 */
public class FileTools {

    private void FileTools(){

    }

    private static class Instance{
        private static FileTools fileTools =  new FileTools();
    }

    public static FileTools getInstance(){
        return Instance.fileTools;
    }

    private String mSourcePath;//源目录
    private String mDesPath;//目标目录
    private boolean mResult;//合并是否成功

    /** 合并文件夹 */
    public boolean mergeFolder(String srcPath, String desPath) {
        boolean result = false;
        if (TextUtils.isEmpty(srcPath)) {
            return result;
        }
        if (TextUtils.isEmpty(desPath)) {
            return result;
        }
        // Example: source /a/b holding c/d.txt and target /x; the tail is c/d.txt, so the file
        // moves to /x/c/d.txt.
        this.mSourcePath = new File(srcPath).getAbsolutePath();
        this.mDesPath = desPath;
        File srcFolder = new File(mSourcePath);
        mResult = true;
        try {
            // listFiles gives null when the source is not a readable directory; the exception from
            // iterating it is caught and false is returned.
            for (File srcFile : srcFolder.listFiles()) {
                merge(srcFile);
            }
            result = mResult;
        } catch (Exception e) {
        }
        return result;
    }

    private void merge(File srcFile) {
        String srcPath = srcFile.getAbsolutePath();
        String tailPath = srcPath.substring(mSourcePath.length() + 1);
        String desPath = mDesPath + File.separator + tailPath;
        File desFile = new File(desPath);
        // Source folders are only walked, never removed, so they stay behind emptied of files.
        if (srcFile.isDirectory()) {
            if (!desFile.exists()) {
                desFile.mkdirs();
            }
            for (File f : srcFile.listFiles()) {
                merge(f);
            }
        } else {
            // The source file is moved over an existing target file, which is kept if the move
            // fails. If the rename fails, for example across filesystems, the merge reports failure.
            if (!srcFile.renameTo(desFile)) {
                mResult = false;
            }
        }
    }

}
