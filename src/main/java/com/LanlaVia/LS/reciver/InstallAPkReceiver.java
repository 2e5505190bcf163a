/*
 * Drives the app's update-install flow. onReceive posts the install event on the default EventBus
 * and cancels all of the app's notifications. The static install helper posts the same event,
 * then, if the file exists, opens the system package installer on it: from API 24 through a
 * FileProvider content URI with read permission granted, and before that through a plain file URI.
 */
package com.LanlaVia.LS.reciver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.LanlaVia.LS.config.MyEventBusEnum;
import com.example.mylibrary.utils.L;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 *安装包广播接收器
 */
public class InstallAPkReceiver extends BroadcastReceiver {

    private static final String TAG = "InstallAPkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        //发送一个安装事件
        EventBus.getDefault().post(MyEventBusEnum.install);
        //取消所有通知
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager!=null){
            manager.cancelAll();
        }

    }

    /**
     * 调用安装
     * @param file
     */
    public static void install(File file, Context context){
        // The event is posted before the file check, so subscribers receive it even when the file
        // is null or missing and no installer is launched.
        EventBus.getDefault().post(MyEventBusEnum.install);
        if (file == null || !file.exists()){
            return;
        }

        Intent installintent = new Intent();

        //跳转到新版本安装程序
        installintent.setAction(Intent.ACTION_VIEW);

        // Android 7系统中，直接使用file Uri访问跨APP私有文件会导致 FileUriExposedException 。
        if (Build.VERSION.SDK_INT >= 24) {
            installintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // Grant temporary read permission to the content URI
            // The authority must match a FileProvider declared in the manifest, and the file must
            // sit under one of its configured paths, otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context,"com.LanlaVia.YXL000005.fileProvider",file);
            installintent.setDataAndType(contentUri,"application/vnd.android.package-archive");
            L.i(TAG,"安装包地址："+contentUri);
        }else {
            installintent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        // NEW_TASK is needed because the caller's Context need not be an Activity.
        installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行安装
        context.startActivity(installintent);
    }
}
