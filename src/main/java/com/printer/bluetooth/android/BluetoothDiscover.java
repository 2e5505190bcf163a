/*
 * Looks up paired Bluetooth devices through the default adapter: all of them, the first whose name
 * starts with a given prefix, or a single device by hardware address.
 */
package com.printer.bluetooth.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothDiscover {
	/**
	 * Matching ignores case and skips devices that have no name; e.g. the prefix "pt" matches
	 * "PT-210". Returns null when nothing matches.
	 */
	public static BluetoothDevice getBondedPrinterByName(String printerName) {
		final Set<BluetoothDevice> pairedDevices = getBondedPrinters();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice d : pairedDevices) {
				String deviceName = d.getName();
				if (deviceName != null
						&& deviceName.toLowerCase().startsWith(
								printerName.toLowerCase())) {
					return d;
				}
			}
		}
		return null;
	}

	public static Set<BluetoothDevice> getBondedPrinters() {
		final BluetoothAdapter blueAdapter = (BluetoothAdapter.getDefaultAdapter());
		final Set<BluetoothDevice> pairedDevices = blueAdapter
				.getBondedDevices();
		return pairedDevices;
	}

	public static BluetoothDevice getPrinter(String address) {
		final BluetoothAdapter blueAdapter = (BluetoothAdapter
				.getDefaultAdapter());
		return blueAdapter.getRemoteDevice(address);
	}
}
