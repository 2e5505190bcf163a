/*
 * Process-wide holder for printer settings and connections, created lazily by getInstance: the
 * printer type, copy count, init flag, discovered USB and Bluetooth devices, printer
 * configuration, and open USBPrinter and BluetoothPrinter handles. It performs no I/O. Code
 * elsewhere discovers and opens devices and stores them here through the setters, and readers see
 * null, 0 or false for anything not yet stored.
 */
package com.LanlaVia.LS.manager;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.LanlaVia.LS.entity.response.PrinterConfigEntity;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.util.USBPrinter;
import com.calvotia.BluetoothPrinter;

import java.util.ArrayList;

public class GPrinterManager {

    //usb和蓝牙打印机相关配置
    private PrinterTypeEnum printerTypeEnum;
    /**
     * Defaults to 0 until setPrintNumber is called; no range is enforced here.
     */
    private int printNumber;
    private boolean init;
    /**
     * Both device lists are kept by reference, not copied, so edits a caller makes to the list it
     * passed in are visible through the getter.
     */
    private ArrayList<UsbDevice> usbDeviceArrayList;
    private ArrayList<BluetoothDevice> bluetoothDeviceArrayList;
    private PrinterConfigEntity printerConfigEntity;
    private USBPrinter usbPrinter;
    /**
     * Replacing this through the setter only swaps the reference; the previous handle is neither
     * closed nor returned.
     */
    private BluetoothPrinter bluetoothPrinter;

    /**
     * The USB device that callers have chosen; the class does not check that it is a member of
     * usbDeviceArrayList.
     */
    private UsbDevice currentUsbDevice;
    private static GPrinterManager printerManager;

    private GPrinterManager(){

    }

    public static GPrinterManager getInstance(){
        if (printerManager==null){
            synchronized (GPrinterManager.class){
                if (printerManager==null){
                    printerManager = new GPrinterManager();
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

    public BluetoothPrinter getBluetoothPrinter() {
        return bluetoothPrinter;
    }

    public void setBluetoothPrinter(BluetoothPrinter bluetoothPrinter) {
        this.bluetoothPrinter = bluetoothPrinter;
    }

    public UsbDevice getCurrentUsbDevice() {
        return currentUsbDevice;
    }

    public void setCurrentUsbDevice(UsbDevice currentUsbDevice) {
        this.currentUsbDevice = currentUsbDevice;
    }
}
