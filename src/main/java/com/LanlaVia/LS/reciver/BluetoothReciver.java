/*
 * Keeps stored DeviceInstance records in step with Bluetooth links. On an ACL connect it looks up
 * a record by the remote device's name and, unless its isopen is "2", passes it to PrinterSetter,
 * whose callback adds a GUID if missing, registers the record with DeviceManager and saves it. On
 * an ACL disconnect it marks open records with linktype "1" as closed ("0"). Adapter on/off
 * changes are only logged.
 */
package com.LanlaVia.LS.reciver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.PrinterSetter;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.StringUtil;

import java.util.List;
import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 蓝牙连接监听器
 */


public class BluetoothReciver extends BroadcastReceiver {
    private String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_STATE_CHANGED carries no device extra, so device is only dereferenced inside the
        // two ACL branches.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The same DbManager is captured by the PrinterSetter callback below, so it is also used
        // after onReceive has returned.
        DbManager dbManager = DBUtils.getInstance().creatDBManger();

        String action = intent.getAction();
        String bluetoothName = null;

        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                try {
                     // A null or empty name skips both the database lookup and the connection log
                     // below.
                     bluetoothName = device.getName();
                     if(!StringUtil.isEmpty(bluetoothName)){
                         DeviceInstance deviceInstances = dbManager.selector(DeviceInstance.class).where("devicename","=",bluetoothName).findFirst();

                         // An isopen value of "2" excludes the record: it is never reconfigured on
                         // connect.
                         if(deviceInstances !=null && !deviceInstances.isopen.equals("2")){
                             PrinterSetter printerSetter = new PrinterSetter(context);
                             printerSetter.setPrinter(deviceInstances, new MethodResultListener() {
                                 @Override
                                 public void result(ResponseEntity response) {
                                     // The GUID is assigned inside the callback, so the saved
                                     // record carries it; an existing GUID is kept.
                                     if (StringUtil.isEmpty(deviceInstances.getGuid())) {
                                         deviceInstances.setGuid(UUID.randomUUID().toString());
                                     }
                                     // Registration happens before the save, and a failed save is
                                     // only logged, so the device stays registered in memory even
                                     // if the database was not updated.
                                     DeviceManager.getInstance().addDevice(deviceInstances);

                                     try {
                                         dbManager.saveOrUpdate(deviceInstances);
                                     } catch (DbException e) {
                                         e.printStackTrace();
                                         Log.i("BluetoothReciver","连接蓝牙修改数据库异常");
                                     }
                                 }
                             });
                         }
                     }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                //设备名为空时不记录连接日志
                if(!StringUtil.isEmpty(bluetoothName)){
                    L.i(TAG, device.getName() + "已连接");
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                try {
                    // The query does not use the disconnected device's name: every record with
                    // linktype "1" is examined, whichever device dropped.
                    List<DeviceInstance> deviceInstances = dbManager.selector(DeviceInstance.class).where("linktype","=","1").findAll();
                    // A null result returns early, which also skips the disconnect log.
                    if(deviceInstances == null){
                        return;
                    }
                    if(deviceInstances.size()>0){
                        for(DeviceInstance devices : deviceInstances){
                            if(devices!=null ){

                                // Reaching a record whose isopen is "2" ends the loop, so records
                                // after it in the result keep their current state.
                                if(devices.getIsopen().equals("2")){
                                    break;
                                }

                                // Only records that report open are rewritten, costing one update
                                // per open record.
                                if(devices.isopen()){
                                    devices.setIsopen("0");
                                    dbManager.saveOrUpdate(devices);
                                }
                            }

                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Logged even when the database step failed, because the exception is caught
                // above.
                L.i(TAG, device.getName() + "已断开");
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The default 0 matches none of the four states, so a missing extra falls through
                // without logging.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON: //正在打开
                        break;

                    case BluetoothAdapter.STATE_ON:  //已打开
                        L.i(TAG, "蓝牙已打开");
                        break;

                    case BluetoothAdapter.STATE_TURNING_OFF: //正在关闭
                        break;

                    case BluetoothAdapter.STATE_OFF: //已关闭
                        L.i(TAG, "蓝牙已关闭");
                        break;

                }
                break;
        }
    }
}
