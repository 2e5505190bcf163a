/*
 * Configures the printer described by a DeviceInstance and reports the outcome to a
 * MethodResultListener. The link type picks the path. USB and Bluetooth choose a PrinterTypeEnum
 * from the device type and hand off to USBPrinterSetter or BluethoothPrinterSetter. The serial
 * link hands off to SerialPortPrinterSetter. Each wrapping callback replaces the result message
 * with one naming the link and printer kind before forwarding it. The network link is handled
 * inline by connecting, printing a test line and closing the socket, while a null instance or an
 * unmatched link type reports failure directly.
 */
package com.LanlaVia.LS.util;

import android.content.Context;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceType;
import com.LanlaVia.LS.device.PrintLinkType;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.example.mylibrary.utils.L;

import java.io.IOException;

/**
 * Keeps only the Android context handed to each delegate and the result object of the current
 * call; no printer state survives between calls.
 */
public class PrinterSetter {

    /**
     * Replaced at the start of every setPrinter call. The net, default and null paths fill and
     * report it, while the delegated paths report the delegate's own result object instead.
     */
    private ResponseEntity responseEntity;
    private Context context;
    private String TAG=getClass().getSimpleName();

    public PrinterSetter(Context context) {
        this.context = context;
    }

    /**
     * The listener may be null, in which case outcomes are only logged. The net, default and
     * null-instance paths call it before setPrinter returns; for delegated paths, the timing
     * depends on the delegate.
     */
    public void setPrinter(DeviceInstance instance, final MethodResultListener listener){
        if (instance!=null){
            responseEntity=new ResponseEntity();
            // Link types other than the four listed cases reach the default branch.
            switch (PrintLinkType.getEnum(instance.getLinktype())){
                case usb:
                    // The device type selects the setter variant. A device type matching none of
                    // the three printer cases runs no setter, and the listener is not called.
                    switch (DeviceType.getEnum(instance.getDevicetype())){
                        case Ticket_Printer:
                            //usb打印机
                            USBPrinterSetter usbPrinterSetter=new USBPrinterSetter(context, PrinterTypeEnum.usb);
                            usbPrinterSetter.setUSBPrinter(instance, new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity result) {
                                    // The delegate's result is forwarded with only its message
                                    // overwritten, so its code reaches the listener unchanged.
                                    if (result.getCode()== ResponseCode.SUCCESS){
                                        L.i(TAG,"usb小票打印机设置成功");
                                        result.setMsg("usb小票打印机设置成功");
                                    }else {
                                        L.i(TAG,"usb小票打印机设置失败");
                                        result.setMsg("usb小票打印机设置失败");
                                    }
                                    if (listener!=null){
                                        listener.result(result);
                                    }
                                }
                            });
                            break;
                        case Label_Printer:
                            //usb标签打印机
                            USBPrinterSetter usbPrinterSetter_bq=new USBPrinterSetter(context, PrinterTypeEnum.usb_bq);
                            usbPrinterSetter_bq.setUSBPrinter(instance, new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity result) {
                                    if (result.getCode()== ResponseCode.SUCCESS){
                                        L.i(TAG,"usb标签打印机设置成功");
                                        result.setMsg("usb标签打印机设置成功");
                                    }else {
                                        L.i(TAG,"usb标签打印机设置失败");
                                        result.setMsg("usb标签打印机设置失败");
                                    }
                                    if (listener!=null){
                                        listener.result(result);
                                    }
                                }
                            });
                            break;
                        case Price_Printer:
                            //usb标价签打印机
                            USBPrinterSetter usbPrinterSetter_bjq=new USBPrinterSetter(context, PrinterTypeEnum.usb_bjq);
                            usbPrinterSetter_bjq.setUSBPrinter(instance, new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity result) {
                                    if (result.getCode()== ResponseCode.SUCCESS){
                                        L.i(TAG,"usb标价签打印机设置成功");
                                        result.setMsg("usb标价签打印机设置成功");
                                    }else {
                                        L.i(TAG,"usb标价签打印机设置失败");
                                        result.setMsg("usb标价签打印机设置失败");
                                    }
                                    if (listener!=null){
                                        listener.result(result);
                                    }
                                }
                            });
                            break;
                    }
                    break;
                case bluetooth:
                    // Mirrors the USB switch with bluetooth, bluetooth_bq and bluetooth_bjq; an
                    // unmatched device type again produces no callback.
                    switch (DeviceType.getEnum(instance.getDevicetype())){
                        case Ticket_Printer:
                            //蓝牙打印机
                            BluethoothPrinterSetter bluethoothPrinterSetter=new BluethoothPrinterSetter(context, PrinterTypeEnum.bluetooth);
                            bluethoothPrinterSetter.setBluethoothPrinter(instance, new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity result) {
                                    // Success and failure are judged only by the code field, as in
                                    // the USB branches.
                                    if (result.getCode()==ResponseCode.SUCCESS){
                                        L.i(TAG,"蓝牙小票打印机设置成功");
                                        result.setMsg("蓝牙小票打印机设置成功");
                                    }else {
                                        L.i(TAG,"蓝牙小票打印机设置失败");
                                        result.setMsg("蓝牙小票打印机设置失败");
                                    }
                                    if (listener!=null){
                                        listener.result(result);
                                    }
                                }
                            });
                            break;
                        case Label_Printer:
                            //蓝牙标签打印机
                            BluethoothPrinterSetter bluethoothPrinterSetter_bq=new BluethoothPrinterSetter(context, PrinterTypeEnum.bluetooth_bq);
                            bluethoothPrinterSetter_bq.setBluethoothPrinter(instance, new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity result) {
                                    if (result.getCode()==ResponseCode.SUCCESS){
                                        L.i(TAG,"蓝牙标签打印机设置成功");
                                        result.setMsg("蓝牙标签打印机设置成功");
                                    }else {
                                        L.i(TAG,"蓝牙标签打印机设置失败");
                                        result.setMsg("蓝牙标签打印机设置失败");
                                    }
                                    if (listener!=null){
                                        listener.result(result);
                                    }
                                }
                            });
                            break;
                        case Price_Printer:
                            //蓝牙标价签打印机
                            BluethoothPrinterSetter bluethoothPrinterSetter_bjq=new BluethoothPrinterSetter(context, PrinterTypeEnum.bluetooth_bjq);
                            bluethoothPrinterSetter_bjq.setBluethoothPrinter(instance, new MethodResultListener() {
                                @Override
                                public void result(ResponseEntity result) {
                                    if (result.getCode()==ResponseCode.SUCCESS){
                                        L.i(TAG,"蓝牙标价签打印机设置成功");
                                        result.setMsg("蓝牙标价签打印机设置成功");
                                    }else {
                                        L.i(TAG,"蓝牙标价签打印机设置失败");
                                        result.setMsg("蓝牙标价签打印机设置失败");
                                    }
                                    if (listener!=null){
                                        listener.result(result);
                                    }
                                }
                            });
                            break;
                    }
                    break;
                case port:
                    //串口打印机
                    SerialPortPrinterSetter serialPortPrinterSetter=new SerialPortPrinterSetter(context, PrinterTypeEnum.port);
                    serialPortPrinterSetter.setSerialPort(instance, new MethodResultListener() {
                        @Override
                        public void result(ResponseEntity result) {
                            if (result.getCode()==ResponseCode.SUCCESS){
                                L.i(TAG,"串口打印机设置成功");
                                result.setMsg("串口打印机设置成功");
                            }else {
                                L.i(TAG,"串口打印机设置失败");
                                result.setMsg("串口打印机设置失败");
                            }
                            if (listener!=null){
                                listener.result(result);
                            }
                        }
                    });
                    break;
                // Handled here rather than by a delegate: connects, prints a test line, optionally
                // cuts and beeps, then records the printer on the instance.
                case net:
                    //网口打印机
                    if (instance!=null){
                        try {
                            // Integer.parseInt throws NumberFormatException on a bad port string.
                            // That exception is caught below together with IOException, so the
                            // listener is still called.
                            NetPrinter printer=new NetPrinter(instance.getIpaddress(), Integer.parseInt(instance.getPortnum()),"gb2312");
                            printer.initPos();
                            printer.printText("网口打印机测试成功，可以正常使用 ~ |^_^| ~\n\n");
                            // Cutting and beeping run only when iscut or beep is exactly "1".
                            if (instance.getIscut().equals("1")){
                                printer.cutTotalPaper();
                            }
                            if (instance.getBeep().equals("1")){
                                printer.didiSound();
                            }
                            // Success is recorded only after every write above returned without an
                            // IOException.
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setMsg("网口打印机设置成功");
                            // The instance is marked open and keeps this NetPrinter object; the
                            // next line then closes that printer's IO streams and socket.
                            instance.setIsopen("1");
                            instance.setPrinter(printer);
                            printer.closeIOAndSocket();
                        } catch (IOException | NumberFormatException e) {
                            e.printStackTrace();
                            responseEntity.setMsg("网口打印机设置失败，请检查ip地址是否被占用");
                            responseEntity.setCode(ResponseCode.Failed);
                            instance.setIsopen("0");
                        }
                    }
                    // Reports whichever outcome the try or catch recorded in responseEntity.
                    if (listener!=null){
                        listener.result(responseEntity);
                    }
                    break;
                default:
                    // Reports failure with a type-unavailable message.
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("打印机类型不可用");
                    L.i(TAG,"打印机类型不可用");
                    if (listener!=null){
                        listener.result(responseEntity);
                    }
                    break;
            }
        }else {
            // A null instance reports failure with a configuration-empty message and touches no
            // printer.
            responseEntity=new ResponseEntity();
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("打印机配置为空");
            if (listener!=null){
                listener.result(responseEntity);
            }
        }
    }
}
