/*
 * Process-wide holder, created lazily by getInstance, for everything callers need to print. It
 * keeps the printer type, copy count, init flag, discovered USB and Bluetooth devices, printer
 * configuration, chosen USB device, open USB, Bluetooth and serial-port printer handles, and a
 * tailline count. It opens nothing itself: connection code stores handles through the setters and
 * print code reads them back. Until something is stored, a getter returns null, 0 or false, and
 * tailline returns its default of 1.
 */
package com.LanlaVia.LS.manager;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.LanlaVia.LS.entity.response.PrinterConfigEntity;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.util.USBPrinter;
import com.calvotia.BluetoothPrinter;
import com.calvotia.serialPort;

import java.util.ArrayList;

public class PrinterManager {

    //usb和蓝牙打印机相关配置
    private PrinterTypeEnum printerTypeEnum;
    private int printNumber;
    /**
     * Only a recorded flag: setInit is its sole writer, so it says nothing about the real state of
     * any handle unless callers keep it in step.
     */
    private boolean init;
    private ArrayList<UsbDevice> usbDeviceArrayList;
    private ArrayList<BluetoothDevice> bluetoothDeviceArrayList;
    private PrinterConfigEntity printerConfigEntity;
    private USBPrinter usbPrinter;
    private BluetoothPrinter bluetoothPrinter;
    /**
     * Serial-port printer handle; like the USB and Bluetooth handles, the setter swaps the
     * reference without closing the previous one.
     */
    private serialPort portPrinter;

    private UsbDevice currentUsbDevice;
    private static PrinterManager printerManager;

    private PrinterManager(){

    }

    /**
     * Double-checked locking on the class object, so concurrent first calls still end up sharing
     * one instance.
     */
    public static PrinterManager getInstance(){
        if (printerManager==null){
            synchronized (PrinterManager.class){
                if (printerManager==null){
                    printerManager = new PrinterManager();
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

    public serialPort getPortPrinter() {
        return portPrinter;
    }

    public void setPortPrinter(serialPort portPrinter) {
        this.portPrinter = portPrinter;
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

    public UsbDevice getCurrentUsbDevice() {
        return currentUsbDevice;
    }

    public void setCurrentUsbDevice(UsbDevice currentUsbDevice) {
        this.currentUsbDevice = currentUsbDevice;
    }

    /**
     * Starts at 1 rather than 0; the setter accepts any int, including zero or negative values.
     */
    private int tailline = 1;
    public int getTailline() {
        return tailline;
    }

    public void setTailline(int tailline) {
        this.tailline = tailline;
    }
}
