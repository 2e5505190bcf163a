/*
 * Looks up Bluetooth devices already bonded to the default adapter, either by a case-insensitive
 * name prefix or directly by hardware address.
 */
package com.printer.sdk.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Iterator;
import java.util.Set;

public class BluetoothDiscover{
	
	/**
	 * Returns the first bonded device whose name starts with name, ignoring case, or null if none
	 * does. Devices with a null name are skipped. For example, "Printer" matches "PRINTER_01".
	 */
	public static BluetoothDevice getBondedPrinterByName(String name){
		Set<BluetoothDevice> data = BluetoothDiscover.getBondedPrinters();
		if (data.size() > 0) {
            for (Iterator<BluetoothDevice> it = data.iterator(); it.hasNext();) {
                BluetoothDevice device = it.next();
                String deviceName = device.getName();
                if (deviceName != null) {
                	if(deviceName.toLowerCase().startsWith(name.toLowerCase())) {
                		return device;
                	}
                }
                
            }  
        }
        return null;
	}
	
	public static Set<BluetoothDevice> getBondedPrinters(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter.getBondedDevices();
	}
	
	public static BluetoothDevice getPrinter(String address){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter.getRemoteDevice(address);
	}
}
