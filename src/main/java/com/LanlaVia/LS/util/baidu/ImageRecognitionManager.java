// Stand-in for the camera and the image-recognition service behind 拍照识别: this machine has
// neither, so one shot's labels and scores come from the JSON file that ls.recognition.file names.
package com.LanlaVia.LS.util.baidu;

import com.example.mylibrary.utils.GsonUtil;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 拍照识别：结果文件如 {"data":[{"name":"苹果","score":0.92}]}
 */
public enum ImageRecognitionManager {
    /**
     * As an enum singleton, INSTANCE is the only object, so every caller shares the same lock
     * flag.
     */
    INSTANCE;

    public static final String RESULT_FILE_PROPERTY = "ls.recognition.file";

    private String TAG = getClass().getSimpleName();
    /**
     * volatile, so a thread polling isLock sees the flag that imgCombination sets and clears on
     * another thread.
     */
    private volatile boolean lock;

    /**
     * 摄像头就绪：设置指向的结果文件存在
     */
    public boolean isInit() {
        String path = System.getProperty(RESULT_FILE_PROPERTY);
        // A missing property and a path naming a directory or a nonexistent file both count as not
        // ready.
        return path != null && new File(path).isFile();
    }

    /**
     * 正在识别
     */
    public boolean isLock() {
        return lock;
    }

    /**
     * 拍照并识别，返回识别出的名称和置信度；读取失败时为null
     */
    public List<ResultBean.DataBean> imgCombination() {
        lock = true;
        // The file is reopened on each call, so editing it changes the next result; a null
        // property makes the FileInputStream constructor throw, and the catch turns that into
        // null.
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty(RESULT_FILE_PROPERTY)), StandardCharsets.UTF_8)) {
            ResultBean resultBean = GsonUtil.creatSipmleGson().fromJson(reader, ResultBean.class);
            // Gson returns null for an empty file, and a file without a data array gives a bean
            // whose list is null.
            return resultBean == null ? null : resultBean.getData();
        } catch (Exception e) {
            L.e(TAG, "识别失败：" + e.getMessage());
            return null;
        } finally {
            // Cleared in finally, so lock is false again after both success and failure.
            lock = false;
        }
    }

    public static class ResultBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private double score;

            public String getName() {
                return name;
            }

            public double getScore() {
                return score;
            }
        }
    }
}
