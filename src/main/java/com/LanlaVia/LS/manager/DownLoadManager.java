/*
 * Queues file downloads and runs them on a pool worker started by startDownloadManager, which
 * takes each queued TaskBean and passes it to downLoadFile. That method first looks in the
 * database for an earlier download of the same url; if the recorded file still has the recorded
 * size, it reports completion without downloading. Otherwise it streams the file into the download
 * directory and saves a record once the download finishes. Progress and results reach the task's
 * listener as a string map whose status is "0" while loading, "1" when done and "-1" on error.
 */
package com.LanlaVia.LS.manager;

import com.LanlaVia.LS.entity.response.AdvertEntity;
import com.LanlaVia.LS.net.HttpHelperCustom;
import com.LanlaVia.LS.util.DBUtils;
import com.example.mylibrary.application.ApplicationHelper;
import com.example.mylibrary.net.DownloadProgressCallback;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.FileUtil;
import com.example.mylibrary.utils.L;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DownLoadManager {

    private String TAG = this.getClass().getSimpleName();

    private static DownLoadManager downLoadManager;
    private DownLoadListener listener;
    /**
     * Holds at most 50 pending tasks; putDownloadTask blocks while the queue is full and takeTask
     * blocks while it is empty.
     */
    private BlockingQueue<TaskBean> queue = new ArrayBlockingQueue<>(50);
    public static class TaskBean{
        String url;
        String fileName;
        DownLoadListener listener;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public DownLoadListener getListener() {
            return listener;
        }

        public void setListener(DownLoadListener listener) {
            this.listener = listener;
        }
    }
    public static DownLoadManager getInstance() {
        if (downLoadManager == null) {
            synchronized (DownLoadManager.class) {
                if (downLoadManager == null) {
                    downLoadManager = new DownLoadManager();
                }
            }
        }
        return downLoadManager;
    }


    /**
     * 开启一个线程下载
     */
    public void startDownloadManager(){
        // Each call submits the same runnable again, so calling this twice starts two workers
        // pulling from the one queue.
        ThreadPoolExeManager.getInstance().execute(runnable);
    }

    private DownLoadManager(){

    }

    /**
     * 添加一个下载任务
     * @param task
     */
    public void putDownloadTask(TaskBean task){
        try {
            queue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    public TaskBean takeTask(){
        TaskBean task = null;
        try {
            // On interruption null is returned, which downLoadFile treats as nothing to do, so the
            // worker loop keeps running.
            task =  queue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return task;
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (true){
                TaskBean task = takeTask();
                downLoadFile(task);
            }
        }
    };

    /**
     * 执行下载任务
     */
    public synchronized void downLoadFile(TaskBean task){
        if (task==null){
            return;
        }
        String url = task.getUrl();
        String fileName = task.getFileName();
        // The task's listener is kept in the shared field so that downloadCallback reports to it,
        // including calls made later from the transfer callbacks.
        listener = task.getListener();
        final String filePath = FileUtil.getDownLoadDir()+fileName;
        final Map<String,String> map = new HashMap<>();
        {
            map.put("filepath",filePath);
            map.put("filename",fileName);
        }
        DbManager dbManager = DBUtils.getInstance().creatPublicDBManger();
        try {
            AdvertEntity advertEntity = dbManager.selector(AdvertEntity.class).where("url","=",url).findFirst();
            if (advertEntity!=null){
                if (FileUtil.isExist(advertEntity.getPath())) {
                    File file  = new File(advertEntity.getPath());
                    // Reuse needs an exact byte match: a record with size 2048 and a file of 2048
                    // bytes is reported as done, while a partial 1500-byte file is downloaded
                    // again.
                    if (advertEntity.getSize()==file.length()){
                        map.put("status","1");
                        map.put("filepath",advertEntity.getPath());
                        map.put("filename",fileName);
                        downloadCallback(map);
                        L.i(TAG,"下载地址："+url+"\n本地文件路径："+advertEntity.getPath());
                        return;
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        L.i(TAG,"下载地址："+url+"\n下载文件名："+fileName);
        final AdvertEntity entity = new AdvertEntity();
        entity.setFilename(fileName);
        entity.setPath(filePath);
        entity.setUrl(url);
        HttpHelperCustom.getInstance(ApplicationHelper.getInstance().getApplicationContext())
                .loadFileStream(url, filePath, new DownloadProgressCallback() {
                    @Override
                    public void onStart(int fileSize) {
                        L.i("开始下载，文件大小："+fileSize);
                        // The reported size is stored on the record that onFinish saves, so the
                        // next request for this url can pass the size check.
                        entity.setSize(fileSize);
                    }

                    @Override
                    public void onLoading(int currentSize, int fileSize) {
                        // Percent done as a float: 512 of 2048 bytes gives 25.0, sent as "25.00%"
                        // with status "0". A fileSize of 0 gives Infinity or NaN instead of an
                        // exception.
                        float process = (float)currentSize*100/fileSize;
                        L.i(TAG,"下载进度："+process+"%");
                        map.put("downloadprocess",String.format("%.2f",process)+"%");
                        map.put("status","0");
                        downloadCallback(map);
                    }

                    @Override
                    public void onError(int currentSize) {
                        L.e(TAG,"下载失败");
                        map.put("status","-1");
                        downloadCallback(map);

                    }

                    @Override
                    public void onFinish() {
                        map.put("status","1");
                        L.i(TAG,"下载完成，文件路径："+filePath);
                        downloadCallback(map);
                        try {
                            // The record is written only on success, so a failed download leaves
                            // no new entry for the cache check to find.
                            dbManager.saveOrUpdate(entity);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    public interface DownLoadListener{
        void callback(Map<String,String> map);
    }

    private void downloadCallback(Map<String,String> map){
        if (listener!=null){
            listener.callback(map);
        }
    }
}
