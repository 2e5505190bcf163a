/*
 * Finds attached USB printers that match the supported-printer table for the configured
 * PrinterTypeEnum and connects the one named in a DeviceInstance. setUSBPrinter scans into
 * usbDevices and publishes the list to DeviceManager. setUsb then matches the instance's device
 * name against "productId_vendorId" and attaches a USBPrinter. It connects at once if permission
 * is held; otherwise it registers a receiver and asks for permission, and onReceive finishes the
 * work. The outcome reaches the listener either synchronously or later from the receiver, with the
 * listener, deviceInstance, responseEntity and usbPrinter fields holding the state between steps.
 * Each scan appends to usbDevices without clearing it.
 */
package com.LanlaVia.LS.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.DeviceEntity;
import com.LanlaVia.LS.entity.response.SupportPrinterEntity;
import com.LanlaVia.LS.enums.PageWidthEnum;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.example.mylibrary.utils.L;
import com.printer.sdk.api.PrinterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * USB打印机管理
 */
public class USBPrinterSetter {
    private String TAG = getClass().getSimpleName();
    //usb连接对象
    private USBPrinter usbPrinter;
    private Context mContext;
    //usb设备列表
    private ArrayList<UsbDevice> usbDevices = new ArrayList<>();
    //打印机类型
    private PrinterTypeEnum type;
    //响应
    private ResponseEntity responseEntity;
    //设备
    private DeviceInstance deviceInstance;
    //回调监听
    private MethodResultListener listener;

    public USBPrinterSetter(Context context, PrinterTypeEnum type) {
        this.mContext = context;
        this.type = type;
    }

    /**
     * The outcomes are: a null config, or no matching device, or no device whose name matches,
     * each reported here as Failed. Otherwise setUsb or the permission receiver reports the
     * result.
     */
    public void setUSBPrinter(DeviceInstance printerConfig, MethodResultListener listener) {
        this.responseEntity = new ResponseEntity();
        if (printerConfig != null) {

            this.listener = listener;
            this.deviceInstance = printerConfig;

            searchDevicesList();
            // Empty means nothing attached matched a supported pid/vid row for this printer type.
            if (usbDevices.size() == 0) {
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("未发现可用USB设备");
                if (listener != null) {
                    listener.result(responseEntity);
                }
            } else {
                //默认添加所有搜索到的USB设备到打印缓存
                DeviceManager.getInstance().setUsbDeviceArrayList(usbDevices);
                //设置USB打印机，没有与设备名称对应的USB设备时返回错误信息
                if (!setUsb()) {
                    // setUsb returns false only when no listed device's "productId_vendorId"
                    // equals the configured device name.
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("该设备不可用");
                    if (listener != null) {
                        listener.result(responseEntity);
                    }
                }
            }
        } else {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数不能为空");
            if (listener != null) {
                listener.result(responseEntity);
            }
        }
    }

    /**
     * 获取USB设备列表
     */
    public ResponseEntity getUsbDevices() {
        // Returns names in the form "productId_vendorId", such as product 1234 and vendor 5678
        // giving "1234_5678", under the "list" key of the data map. This is the same form setUsb
        // matches against the configured device name.
        ResponseEntity responseEntity = new ResponseEntity();
        searchDevicesList();
        if (usbDevices.size() == 0) {
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("无设备");
        } else {
            DeviceManager.getInstance().setUsbDeviceArrayList(usbDevices);
        }
        ArrayList<String> usbDeviceNameList = new ArrayList<>();
        DeviceEntity deviceEntity = new DeviceEntity();
        for (UsbDevice uSBDevice : usbDevices) {
            usbDeviceNameList.add(uSBDevice.getProductId() + "_" + uSBDevice.getVendorId());
        }
        deviceEntity.setDevices(usbDeviceNameList);

        responseEntity.setCode(ResponseCode.SUCCESS);
        HashMap<String, Object> map = new HashMap<>();
        map.put("list", deviceEntity.getDevices());
        responseEntity.setData(map);
        responseEntity.setMsg("获取USB设备成功");
        return responseEntity;

    }

    /**
     * 根据类型搜索USB设备并保存
     */
    private void searchDevicesList() {
        //获取系统usb服务
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // The map is keyed by device path; only its UsbDevice values are used.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        int count = deviceList.size();
        Log.d(TAG, "count " + count);
        if (count > 0) {
            while (deviceIterator.hasNext()) {
                UsbDevice usbDevice = deviceIterator.next();
                // The three USB types filter the same way here; the type difference is applied
                // inside isRightDevice through the database type code. Other enum values add no
                // device.
                switch (type) {
                    case usb:
                        if (isRightDevice(usbDevice))
                            usbDevices.add(usbDevice);
                        break;
                    case usb_bq:
                        if (isRightDevice(usbDevice))
                            usbDevices.add(usbDevice);
                        break;
                    case usb_bjq:
                        if (isRightDevice(usbDevice))
                            usbDevices.add(usbDevice);
                        break;
                }
            }
        } else {
            Log.d(TAG, "noDevices ");
        }
    }

    /**
     * 验证设备是否为目标类型设备
     * @param usbDevice 待验证的USB设备
     * @return 是否为支持的打印机
     */
    private boolean isRightDevice(UsbDevice usbDevice ) {
        boolean flag = false;
        // Opens a database manager and queries the table once for every attached device that is
        // checked.
        DbManager dbManager = DBUtils.getInstance ( ).creatDBManger ( );
        List<SupportPrinterEntity> supportPrinterEntityList = new ArrayList<> ( );
        // Maps the printer type to the stored type code: usb_bq to "1", usb_bjq to "2", usb to
        // "0".
        String type="";
        switch (this.type){
            case usb_bq:
                type = "1";
                break;
            case usb_bjq:
                type = "2";
                break;
            case usb:
                type = "0";
                break;
        }
        try {
            supportPrinterEntityList = dbManager.selector ( SupportPrinterEntity.class )
                    .where ( "type" ,"=",type )
                    .findAll ( );
            if(supportPrinterEntityList!=null&&supportPrinterEntityList.size ()>0){
                for (SupportPrinterEntity printerEntity : supportPrinterEntityList){
                    // pid and vid are stored as decimal strings, so "1234" matches a product id of
                    // 1234. A row that fails to parse throws, is caught below, and ends the check
                    // with false, so rows after it are not tried.
                    if( usbDevice.getProductId ()==Integer.parseInt ( printerEntity.getPid () )
                            && usbDevice.getVendorId ()==Integer.parseInt ( printerEntity.getVid () )
                    ){
                        return true;
                    }
                }
            }
        } catch (DbException ex) {
            ex.printStackTrace ( );
        } catch (Exception e) {
            e.printStackTrace ( );
        }
        // Stays false unless a match returned true early.
        return flag;
    }
    /**
     * USB链接设备
     */
    private boolean setUsb() {
        boolean flag = false;
        BroadcastReceiver mUsbReceiver = getBroadcastReceiver();
        // The broadcast action is the same one the receiver filters on, so the permission result
        // reaches getBroadcastReceiver's handler.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent("com.android.usb.USB_PERMISSION"), 0);
        // Reads the list just published by setUSBPrinter or getUsbDevices, not the local
        // usbDevices field directly.
        ArrayList<UsbDevice> usbDeviceList = DeviceManager.getInstance().getUsbDeviceArrayList();
        for (UsbDevice uSBDevice : usbDeviceList) {
            // The first device whose "productId_vendorId" equals the configured name is used, and
            // the loop breaks after handling it.
            if ((uSBDevice.getProductId() + "_" + uSBDevice.getVendorId()).equals(deviceInstance.getDevicename())) {
                UsbManager mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
                usbPrinter = new USBPrinter(mContext);
                // Text sent to this printer is encoded as GBK.
                usbPrinter.setEncoding("GBK");

                // Only ticket printers get a print type from the paper width: big gives T8, medium
                // gives POS76 and small gives T5. Other widths and device types keep the
                // USBPrinter default.
                if (DeviceType.getEnum(deviceInstance.getDevicetype()) == DeviceType.Ticket_Printer) {
                    if (PageWidthEnum.getEnum(deviceInstance.getPagewidth()) == PageWidthEnum.big) {
                        usbPrinter.setCurrentPrintType(PrinterType.T8);
                    } else if (PageWidthEnum.getEnum(deviceInstance.getPagewidth()) == PageWidthEnum.medium) {
                        usbPrinter.setCurrentPrintType(PrinterType.POS76);
                    } else if (PageWidthEnum.getEnum(deviceInstance.getPagewidth()) == PageWidthEnum.small) {
                        usbPrinter.setCurrentPrintType(PrinterType.T5);
                    }
                }
                // The printer is attached before any connection attempt, so the instance holds it
                // even when connecting fails.
                deviceInstance.setPrinter(usbPrinter);

                // When permission is already held, the connection and the listener call happen
                // synchronously inside setUsb.
                if (mUsbManager.hasPermission(uSBDevice)) {
                    /**已获得设备授权，直接连接**/
                    usbPrinter.openConnection(uSBDevice);
                    if (usbPrinter.isConnected()) {
                        deviceInstance.setIsopen("1");
                        responseEntity.setCode(ResponseCode.SUCCESS);
                        responseEntity.setMsg("USB打印机设置成功");
                    } else {
                        deviceInstance.setIsopen("0");
                        usbPrinter.closeConnection();
                        responseEntity.setCode(ResponseCode.Failed);
                        responseEntity.setMsg("该设备不可用");
                    }
                    if (listener != null) {
                        listener.result(responseEntity);
                    }
                } else {
                    /**动态设置BroadcastReceiver 如果用户未授权指定的设备，将弹出授权许可系统对话框**/
                    IntentFilter filter = new IntentFilter("com.android.usb.USB_PERMISSION");
                    // The receiver is registered before the request so the permission broadcast is
                    // caught; setUsb then returns true, and the listener is called later from
                    // onReceive.
                    mContext.registerReceiver(mUsbReceiver, filter);
                    mUsbManager.requestPermission(uSBDevice, mPermissionIntent);
                }
                // True means a device matched by name, not that it connected.
                flag = true;
                break;
            } else {
                // Each non-matching device visited before a match sets "0"; a later match
                // overwrites it.
                deviceInstance.setIsopen("0");
            }
        }
        return flag;

    }

    @NonNull
    private BroadcastReceiver getBroadcastReceiver() {
        BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                L.e(TAG, action);
                if ("com.android.usb.USB_PERMISSION".equals(action)) {
                    // Unregisters first, so each registered receiver handles a single permission
                    // result.
                    context.unregisterReceiver(this);
                    synchronized (this) {
                        // The device comes from the broadcast extra, not from the list that setUsb
                        // searched.
                        UsbDevice mUsbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            //call method to set up device communication
                            usbPrinter.openConnection(mUsbDevice);
                            if (usbPrinter.isConnected()) {
                                deviceInstance.setIsopen("1");
                                responseEntity.setCode(ResponseCode.SUCCESS);
                                responseEntity.setMsg("打印机设置成功");
                            } else {
                                deviceInstance.setIsopen("0");
                                usbPrinter.closeConnection();
                                responseEntity.setCode(ResponseCode.Failed);
                                responseEntity.setMsg("该设备不可用");
                            }
                        } else {
                            // disconnect the device connection
                            deviceInstance.setIsopen("0");
                            // On denial the printer, which was never opened, is still closed, and
                            // the device is marked "0".
                            usbPrinter.closeConnection();
                            responseEntity.setCode(ResponseCode.Failed);
                            responseEntity.setMsg("用户未授权");
                        }
                        L.e(TAG, responseEntity.getMsg());
                        if (listener != null) {
                            listener.result(responseEntity);
                            // Clears the stored listener after it fires, so this request reports
                            // only once; setUSBPrinter sets a new one on its next call.
                            listener=null;
                        }
                    }
                }
            }
        };
        return mUsbReceiver;
    }
}
