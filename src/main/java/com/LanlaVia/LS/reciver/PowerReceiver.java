/*
 * Reacts to USB attach and detach broadcasts for a logged-in user by matching the device against
 * stored DeviceInstance records keyed "pid_vid" plus the user's shop and branch codes. Attaching
 * runs PrinterSetter, whose callback adds a GUID if needed, registers the record with
 * DeviceManager and saves it. Detaching marks an open record closed, unregisters it and saves it.
 * A separate Handler maps message codes to power and printer events: reopening or closing the
 * serial-port printer and the external card reader, and setting the init flags of the receipt,
 * label and price-tag printer managers.
 */
package com.LanlaVia.LS.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.PrinterConfigEntity;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.jsBridge.DeviceProvider;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.BJQPrinterManager;
import com.LanlaVia.LS.manager.GPrinterManager;
import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.manager.PrinterManager;
import com.LanlaVia.LS.util.DBUtils;
import com.LanlaVia.LS.util.ExceptionUtils;
import com.LanlaVia.LS.util.PrinterSetter;
import com.LanlaVia.LS.util.ReadCardUtil;
import com.LanlaVia.LS.util.USBPrinterSetter;
import com.LanlaVia.LS.util.X5WebView;
import com.example.mylibrary.utils.L;
import com.example.mylibrary.utils.SpUtil;
import com.example.mylibrary.utils.StringUtil;

import java.io.IOException;
import java.util.UUID;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class PowerReceiver extends BroadcastReceiver {
    /**
     * These codes are matched against Message.what in powerHandler; only their distinctness
     * matters.
     */
    private static final int connection = 1000;//电源已连接
    private static final int disConnection = 1001; // 电源断开
    private static final int usbconnection = 1008;//usb打印机已插入
    private static final int usbconnectioned = 1009;//usb打印机已连接
    private static final int usbdisConnection = 1010;//usb打印机已拔出
    private static final int gbdely = 1011;
    private static final int usbdely = 1012;
    private static final int bjqdely = 1013;
    private static final int gbconnection = 2002;

    private static final int bjqconnection = 3005;//标价签打印机
    private static final int bjqconnectioned = 3006;
    private static final int bjqdisConnection = 3007;//断开连接


    private static final int gbdisConnection = 2003;
    private static final int gbconnectioned = 2004;


    private static final int disConnection12 = 1015;
    private static final int disConnectionall = 1014;

    /**
     * Cleared once the serial port reopens after power returns.
     */
    private boolean serialFlag = false;
    /**
     * Used for the page's PortState JavaScript callbacks and as the Context for preferences and
     * USBPrinterSetter.
     */
    private X5WebView webView;

    String arrPid[] = { "24592", "12305", "33106", "8963", "5" ,"40448"};
    String arrVid[] = { "1027", "9595", "3034", "1659", "1204" ,"1060"};

    private String TAG = getClass().getSimpleName();

    public PowerReceiver(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ResponseEntity<String> response = new ResponseEntity<>();
        String action = intent.getAction();
        L.e(TAG, "--- 接收到USB插拔广播， action: " + action);
        // Precondition: every broadcast delivered here must carry a UsbDevice extra, because
        // getDeviceName is called on it directly before the action is checked.
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        String deviceName = device.getDeviceName();
        // Example: product id 1234 and vendor id 5678 give pid "1234" and vid "5678", and the
        // record is looked up as devicename "1234_5678".
        String pid = String.valueOf(device.getProductId());
        String vid = String.valueOf(device.getVendorId());
        Log.v(TAG, "pid:" + pid + "\tvid:" + vid);
        DbManager dbManager = DBUtils.getInstance().creatDBManger();
        // With no logged-in user nothing is looked up or changed.
        if (LoginUserManager.getInstance().isLogin()) {//用户已登录
            try {
                // The shop and branch filters keep a record for the same USB model stored under
                // another shop or branch from matching.
                DeviceInstance device1 = dbManager.selector(DeviceInstance.class).where("devicename", "=", pid + "_" + vid).and("shopcode", "=", LoginUserManager.getInstance().getUserEntity().getShopcode()).and("branchcode", "=", LoginUserManager.getInstance().getUserEntity().getBranchcode()).findFirst();
                if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {//绑定设备
                    // A missing record, or one marked "2", ends handling without touching the
                    // printer.
                    if (device1 == null || "2".equals(device1.isopen)) {
                        return;
                    }
                    PrinterSetter printerSetter = new PrinterSetter(context);
                    printerSetter.setPrinter(device1, new MethodResultListener() {
                        @Override
                        public void result(ResponseEntity response) {
                            if (StringUtil.isEmpty(device1.getGuid())) {
                                device1.setGuid(UUID.randomUUID().toString());
                            }
                            // The record is registered before saving; a failed save is only
                            // logged, so the in-memory registration remains.
                            DeviceManager.getInstance().addDevice(device1);
                            try {
                                dbManager.saveOrUpdate(device1);
                            } catch (DbException e) {
                                e.printStackTrace();
                                L.i(TAG, "插拔设备初始化保存异常"+e.getMessage());
                            }
                        }
                    });
                }
                if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {//解绑设备
                    if (device1 == null || "2".equals(device1.isopen)) {
                        return;
                    }

                    // Records already closed are left as they are and are not removed from
                    // DeviceManager.
                    if(device1.isopen()){
                        device1.setIsopen("0");
                        DeviceManager.getInstance().removeDevice(device1);
                        dbManager.saveOrUpdate(device1);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
                L.i(TAG, "插拔设备查询异常"+e.getMessage());
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread constructing the receiver, so that
     * thread must have a Looper, and messages are handled on it.
     */
    private Handler powerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case connection://连接
                    L.i(TAG, "电源连接--上电完成");
                    // The serial port is reopened only when PrinterManager is initialised and
                    // configured for the port type.
                    if (PrinterManager.getInstance().isInit() && PrinterManager.getInstance().getPrinterTypeEnum() == PrinterTypeEnum.port) {
                        try {
                            // Uses the first stored PrinterConfigEntity; both port and baud must
                            // be non-empty before an open is tried.
                            PrinterConfigEntity printerConfigEntity = DBUtils.getInstance().creatDBManger().selector(PrinterConfigEntity.class).findFirst();
                            String port = printerConfigEntity.getPort();
                            String intBaud = printerConfigEntity.getIntBaud();
                            if(!StringUtil.isEmpty(port) && !StringUtil.isEmpty(intBaud)){
                                L.i(TAG, "端口:" + port + "波特:" + intBaud);
                                // The baud string is parsed, e.g. "9600" becomes 9600; a
                                // non-numeric value throws NumberFormatException, which the
                                // DbException handler does not catch.
                                boolean open = PrinterManager.getInstance().getPortPrinter().Open(port, Integer.parseInt(intBaud));
                                if (open) {
                                    // The page is told the port is usable only when Open succeeds;
                                    // a failed open is only logged.
                                    webView.loadUrl("javascript:PortState('true')");
                                    L.i(TAG, "端口打开成功");
                                    serialFlag = false;//关闭标识
                                }else{
                                    L.i(TAG, "该端口不可用");
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                            L.i(TAG, "数据库异常");
                            ExceptionUtils.capture(TAG, "handleMessage", "初始化打印机", 602,e.getMessage(),"初始化打印机,数据库异常", DeviceProvider.getInstance().getDeviceId(), LoginUserManager.getInstance().getUserEntity().getShopcode());
                        }
                    }
                    // The reader is reopened from the path saved under "readCard2"; an empty value
                    // means none is configured and nothing is opened.
                    if(ReadCardUtil.getInstance() != null){
                        String readCard2 = SpUtil.getString(webView.getContext(),"readCard2","");
                        try {
                            if(!StringUtil.isEmpty(readCard2)){
                                ReadCardUtil.getInstance().open(readCard2);
                                ReadCardUtil.getInstance().setInit(true);
                                L.i(TAG,"外接读卡供电后，打开成功");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            L.i(TAG,"外接读卡供电后，打开失败");
                        }
                    }


                    break;
                case disConnection://断开

                    L.i(TAG, "电源断开");

                    // Mirrors the connect case, and the page is told 'false' whatever Close
                    // returns.
                    if (PrinterManager.getInstance().isInit() && PrinterManager.getInstance().getPrinterTypeEnum() == PrinterTypeEnum.port) {
                        boolean close = PrinterManager.getInstance().getPortPrinter().Close();
                        if (close) {
                            L.i(TAG, "端口关闭成功");
                        } else {
                            L.i(TAG, "端口关闭失败");
                        }
                        webView.loadUrl("javascript:PortState('false')");
                    }

                    if(ReadCardUtil.getInstance() != null){
                        ReadCardUtil.getInstance().close();
                    }
                    break;

                case usbconnection://连接了usb设备
                    // Reads the receipt printer's config and builds a USBPrinterSetter for the usb
                    // type using the web view's Context.
                    PrinterConfigEntity printerConfigEntity = PrinterManager.getInstance().getPrinterConfigEntity();

                    USBPrinterSetter usbPrinterSetter = new USBPrinterSetter(webView.getContext(), PrinterTypeEnum.usb);
                    break;
                case usbconnectioned:
                    // Marking PrinterManager initialised is what lets later port or USB checks
                    // treat the printer as ready.
                    L.i(TAG, "usb打印机已连接，可以使用");
                    //标记已经打开
                    PrinterManager.getInstance().setInit(true);
                    break;

                case usbdisConnection:
                    L.i(TAG, "usb打印机已拔出");
                    //关闭连接
                    PrinterManager.getInstance().getUsbPrinter().closeConnection();
                    PrinterManager.getInstance().setInit(false);
                    break;


                case gbconnection:
                    // Same steps for the label printer type usb_bq; any exception is caught and
                    // only printed.
                    try {
                        PrinterConfigEntity bqentitys = GPrinterManager.getInstance().getPrinterConfigEntity();

                        USBPrinterSetter usbPrinterSetters2 = new USBPrinterSetter(webView.getContext(), PrinterTypeEnum.usb_bq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Label printer unplugged: closes its USB connection, then clears its init flag.
                case gbdisConnection:
                    //关闭连接
                    GPrinterManager.getInstance().getUsbPrinter().closeConnection();
                    GPrinterManager.getInstance().setInit(false);
                    break;
                case gbconnectioned:
                    L.i(TAG, "标签打印机已连接，可以使用");
                    //标记已经打开
                    GPrinterManager.getInstance().setInit(true);
                    break;

                //标价机
                case bjqconnection:
                    // Same steps for the price-tag printer type usb_bjq; any exception is caught
                    // and only printed.
                    try {
                        PrinterConfigEntity bjqentitys = BJQPrinterManager.getInstance().getPrinterConfigEntity();

                        USBPrinterSetter usbPrinterSetters3 = new USBPrinterSetter(webView.getContext(), PrinterTypeEnum.usb_bjq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case bjqconnectioned:
                    L.i(TAG, "标价签打印机已连接，可以使用");
                    //标记已经打开
                    BJQPrinterManager.getInstance().setInit(true);
                    break;
                // Price-tag printer unplugged: closes the connection first, then clears the init
                // flag.
                case bjqdisConnection:
                    L.i(TAG, "标价签打印机已拔出");
                    //关闭连接
                    BJQPrinterManager.getInstance().getUsbPrinter().closeConnection();
                    BJQPrinterManager.getInstance().setInit(false);
                    break;

            }
        }
    };
}
