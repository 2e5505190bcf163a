/*
 * Launches LanchActivity after boot, but only when the "autolaunch" preference reads "1"; a
 * missing preference defaults to "1", so auto-start stays on unless another value is stored.
 */
package com.LanlaVia.LS.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.LanlaVia.LS.activity.LanchActivity;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;

public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    private static final String ACTION = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean auto = "1".equals(SpUtil.getString(context,"autolaunch","1"));
        L.i("AutoStart","auto:"+auto);
        if(intent.getAction().equals(ACTION) && auto){
            L.i("开机广播");
            Intent autoStart = new Intent(context, LanchActivity.class);
            // NEW_TASK is required because a receiver's Context is not an Activity, and CLEAR_TASK
            // drops any existing task so the launch screen starts fresh.
            autoStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(autoStart);
        }
    }
}
