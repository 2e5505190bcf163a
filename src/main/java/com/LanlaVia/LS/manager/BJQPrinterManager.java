/*
 * Process-wide holder for USB and Bluetooth printer settings and handles, created lazily through
 * getInstance and then filled and read by callers through plain setters and getters. It performs
 * no I/O itself. Whatever code discovers devices, opens the USBPrinter or reads the
 * PrinterConfigEntity must store the results here before other code reads them; until then each
 * getter returns null, 0 or false.
 */
package com.LanlaVia.LS.manager;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.LanlaVia.LS.entity.response.PrinterConfigEntity;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.util.USBPrinter;

import java.util.ArrayList;

public class BJQPrinterManager {

    //usb和蓝牙打印机相关配置
    private PrinterTypeEnum printerTypeEnum;
    private int printNumber;
    /**
     * Starts false and changes only through setInit; the class itself never sets it, so it
     * reflects whatever a caller last recorded.
     */
    private boolean init;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list are seen
     * through the getter.
     */
    private ArrayList<UsbDevice> usbDeviceArrayList;
    private ArrayList<BluetoothDevice> bluetoothDeviceArrayList;
    private PrinterConfigEntity printerConfigEntity;
    private USBPrinter usbPrinter;
    private UsbDevice currentUsbDevice;

    private static BJQPrinterManager printerManager;

    private BJQPrinterManager(){

    }

    /**
     * Double-checked creation: the unsynchronized null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * constructing one.
     */
    public static BJQPrinterManager getInstance(){
        if (printerManager==null){
            synchronized (BJQPrinterManager.class){
                if (printerManager==null){
                    printerManager = new BJQPrinterManager();
                }
            }
        }
        return printerManager;
    }

    public PrinterTypeEnum getPrinterTypeEnum() {
        return printerTypeEnum;
    }

    public void setPrinterTypeEnum(PrinterTypeEnum printerTypeEnum) {
        this.printerTypeEnum = printerTypeEnum;
    }

    public int getPrintNumber() {
        return printNumber;
    }

    public void setPrintNumber(int printNumber) {
        this.printNumber = printNumber;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public ArrayList<UsbDevice> getUsbDeviceArrayList() {
        return usbDeviceArrayList;
    }

    public void setUsbDeviceArrayList(ArrayList<UsbDevice> usbDeviceArrayList) {
        this.usbDeviceArrayList = usbDeviceArrayList;
    }

    public ArrayList<BluetoothDevice> getBluetoothDeviceArrayList() {
        return bluetoothDeviceArrayList;
    }

    public void setBluetoothDeviceArrayList(ArrayList<BluetoothDevice> bluetoothDeviceArrayList) {
        this.bluetoothDeviceArrayList = bluetoothDeviceArrayList;
    }

    public PrinterConfigEntity getPrinterConfigEntity() {
        return printerConfigEntity;
    }

    public void setPrinterConfigEntity(PrinterConfigEntity printerConfigEntity) {
        this.printerConfigEntity = printerConfigEntity;
    }

    public USBPrinter getUsbPrinter() {
        return usbPrinter;
    }

    public void setUsbPrinter(USBPrinter usbPrinter) {
        this.usbPrinter = usbPrinter;
    }


    public UsbDevice getCurrentUsbDevice() {
        return currentUsbDevice;
    }

    public void setCurrentUsbDevice(UsbDevice currentUsbDevice) {
        this.currentUsbDevice = currentUsbDevice;
    }
}
