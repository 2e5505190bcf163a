/*
 * Connects a DeviceInstance to the paired Bluetooth printer whose name matches it, and reports the
 * outcome through a MethodResultListener. On first use, setBluethoothPrinter fills DeviceManager's
 * shared paired-device list via getBluetoothDevices. setBluetooth then picks the matching device,
 * reuses or replaces the stored BluetoothPrinter, configures it and opens the connection. If the
 * printer is already connected, the result is sent at once; otherwise bluetoothHandler sends it
 * when message 101 or 102 arrives. responseEntity, listener and deviceInstance are fields shared
 * by these steps, so a second call before that message replaces what the handler will report to.
 */
package com.LanlaVia.LS.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.DeviceEntity;
import com.LanlaVia.LS.enums.PageWidthEnum;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.printer.bluetooth.android.PrinterType;

import java.util.ArrayList;
import java.util.Set;

public class BluethoothPrinterSetter {

    private String TAG = getClass().getSimpleName();
    private BluetoothPrinter bluetoothPrinter;
    private DeviceInstance deviceInstance;
    private Context context;
    private ResponseEntity responseEntity = null;//返回前台的对象
    private MethodResultListener listener; //返回前台的结果监听


    /**
     * Replaced by DeviceManager's list in setBluetooth; getBluetoothDevices builds a local list of
     * the same name instead.
     */
    private ArrayList<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();         //蓝牙设备列表
    private PrinterTypeEnum typeEnum;


    /**
     * 打印机连接回调
     */
    public Handler bluetoothHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg.what is : " + msg.what);
            // Runs on the main looper and writes into the responseEntity and deviceInstance of the
            // latest call. isopen becomes "1" or "0" to match the outcome, and other codes are
            // ignored.
            switch (msg.what) {
                case 101://连接成功
                    deviceInstance.setIsopen("1");
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setMsg("蓝牙打印机设置成功");
                    if (listener != null) {
                        listener.result(responseEntity);
                    }
                    break;
                case 102://连接失败
                    deviceInstance.setIsopen("0");
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("该设备不可用");
                    if (listener != null) {
                        listener.result(responseEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    public BluethoothPrinterSetter(Context context, PrinterTypeEnum typeEnum) {
        this.context = context;
        this.typeEnum = typeEnum;
    }

    /**
     * 蓝牙打印机设置
     */
    public void setBluethoothPrinter(DeviceInstance deviceInstance, MethodResultListener listener) {
        // With a null instance, the listener argument (not the field) gets the failure, and only
        // responseEntity is replaced.
        if (deviceInstance != null) {
            this.listener = listener;
            this.deviceInstance = deviceInstance;
            // A fresh object per call; getBluetoothDevices writes into it, so it must exist before
            // that call.
            responseEntity = new ResponseEntity();


            // The paired-device list is cached in DeviceManager and scanned only once. If nothing
            // is paired it stays null, and a failure result is sent back.
            if (DeviceManager.getInstance().getBluetoothDeviceArrayList() == null) {
                getBluetoothDevices();   //获取所有蓝牙设备
            }

            if (DeviceManager.getInstance().getBluetoothDeviceArrayList() != null) {
                // False means no paired device has the configured name. True only means a printer
                // was set up, and the connection result may still arrive later through the
                // handler.
                if (setBluetooth() == false) {
                    //返回错误信息
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("该设备不可用");
                    if (listener != null) {
                        listener.result(responseEntity);
                    }
                }
            } else if (responseEntity.getCode() != ResponseCode.Failed) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("该设备不可用");
                if (listener != null) {
                    listener.result(responseEntity);
                }
            }

        } else {
            responseEntity = new ResponseEntity();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数不能为空");
            if (listener != null) {
                listener.result(responseEntity);
            }

        }

    }

    /**
     * 根据设备名称设置蓝牙打印机
     *
     * @return 是否找到对应的蓝牙设备
     */
    private boolean setBluetooth() {
        // The first paired device whose name equals getDevicename wins; later ones with the same
        // name are ignored.
        bluetoothDeviceArrayList = DeviceManager.getInstance().getBluetoothDeviceArrayList();
        for (BluetoothDevice bluetoothDevice : bluetoothDeviceArrayList) {
            if (DateFormatUtil.getDeviceName(bluetoothDevice).equals(deviceInstance.getDevicename())) {
                // The stored printer is reused only when the device for this guid has type "1" and
                // the same MAC. If the MAC differs, the old connection is closed before a new
                // printer is made.
                if (DeviceManager.getInstance().getDevice(deviceInstance.getGuid()) != null && DeviceManager.getInstance().getDevice(deviceInstance.getGuid()).getDevicetype().equals("1")) {//判断现有设备是不是蓝牙打印机
                    BluetoothPrinter printer = (BluetoothPrinter) DeviceManager.getInstance().getDevice(deviceInstance.getGuid()).getPrinter();
                    if (bluetoothDevice.getAddress().equals(printer.getMacAddress())) {     //蓝牙设备没变
                        bluetoothPrinter = printer;
                    } else {        //蓝牙设备变化了，重新初始化蓝牙
                        printer.closeConnection();
                        bluetoothPrinter = new BluetoothPrinter(bluetoothDevice);
                    }
                } else {
                    bluetoothPrinter = new BluetoothPrinter(bluetoothDevice);
                }
                bluetoothPrinter.setEncoding("GBK");
                // Only ticket printers get a print type from page width; an unmatched width leaves
                // the type unchanged.
                if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Ticket_Printer) {
                    if (PageWidthEnum.getEnum(deviceInstance.getPagewidth()) == PageWidthEnum.big)    //大票据
                    {
                        bluetoothPrinter.setCurrentPrintType(PrinterType.T8);

                    } else if (PageWidthEnum.getEnum(deviceInstance.getPagewidth()) == PageWidthEnum.medium)         //中票据
                    {
                        bluetoothPrinter.setCurrentPrintType(PrinterType.POS76);
                    } else if (PageWidthEnum.getEnum(deviceInstance.getPagewidth()) == PageWidthEnum.small)         //小票据
                    {
                        bluetoothPrinter.setCurrentPrintType(PrinterType.T5);
                    }
                }
                // The instance takes the printer and the handler is attached before connecting, so
                // the instance keeps this printer even if the connection later fails.
                deviceInstance.setPrinter(bluetoothPrinter);
                bluetoothPrinter.setHandler(bluetoothHandler);

                if (!bluetoothPrinter.isConnected())
                    bluetoothPrinter.openConnection();
                else {
                    deviceInstance.setIsopen("1");
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setMsg("蓝牙打印机设置成功");
                    if (listener != null) {
                        listener.result(responseEntity);
                    }
                }
                return true;
            }
        }
        return false;
    }


    //获取蓝牙设备
    public void getBluetoothDevices() {
        try {
            //获取连接设备列表
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null on hardware without Bluetooth; the resulting
            // exception falls into the catch and is reported as failure.
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
            // 获取已经配对的设备
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            ArrayList<BluetoothDevice> bluetoothDeviceArrayList = new ArrayList<>();
            ArrayList<String> bluetoothNameList = new ArrayList<>();//蓝牙列表

            // The shared list is set only when at least one device is paired, so with none it
            // stays null and the next call scans again.
            if (devices != null && devices.size() > 0) {
                for (BluetoothDevice bluetoothDevice : devices) {
                    bluetoothDeviceArrayList.add(bluetoothDevice);
                    bluetoothNameList.add(DateFormatUtil.getDeviceName(bluetoothDevice));
                }
                DeviceManager.getInstance().setBluetoothDeviceArrayList(bluetoothDeviceArrayList);
            }
            DeviceEntity deviceEntity = new DeviceEntity();
            deviceEntity.setDevices(bluetoothNameList);
            //返回数据给前台
            responseEntity.setCode(ResponseCode.SUCCESS);
            responseEntity.setData(deviceEntity);
        } catch (Exception e) {//设备异常
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("该设备不可用");
            ExceptionUtils.capture(TAG, "getBluetoothDevices", "获取蓝牙设备", 603, e.getMessage(), "获取蓝牙设备,蓝牙异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
            if (listener != null) {
                listener.result(responseEntity);
            }
        }
    }
}
