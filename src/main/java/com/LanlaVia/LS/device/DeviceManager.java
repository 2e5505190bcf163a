/*
 * Process-wide registry of configured peripherals keyed by guid, plus holders for USB and
 * Bluetooth device lists that callers set. getInstance creates the single instance lazily.
 * addDevice, removeDevice and getDevice work on the map. isExist goes to the database instead and
 * decides whether a new configuration would duplicate one already saved for the current shop and
 * branch. What counts as a duplicate depends on the device type and, for printers, on the link
 * type.
 */
package com.LanlaVia.LS.device;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import androidx.annotation.NonNull;

import com.LanlaVia.LS.manager.LoginUserManager;
import com.LanlaVia.LS.util.DBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class DeviceManager {

    /**
     * getDeviceMap returns this live map as is, so changes made through that reference alter the
     * registry.
     */
    private Map<String, DeviceInstance> deviceMap = new HashMap<>();


    private ArrayList<UsbDevice> usbDeviceArrayList;
    private ArrayList<BluetoothDevice> bluetoothDeviceArrayList;


    private static DeviceManager deviceManager;


    private DeviceManager() {
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DeviceManager getInstance() {
        if (deviceManager == null)
            synchronized (DeviceManager.class) {
                if (deviceManager == null)
                    deviceManager = new DeviceManager();
            }

        return deviceManager;
    }


    public void addDevice(@NonNull DeviceInstance d) {
        // A later instance with the same guid replaces the earlier one.
        deviceMap.put(d.getGuid(), d);
    }

    public void removeDevice(@NonNull DeviceInstance d) {
        deviceMap.remove(d.getGuid());
    }

    /**
     * Returns null when no device with that guid is registered.
     */
    public DeviceInstance getDevice(String guid){return deviceMap.get(guid);}


    public boolean isExist(DeviceInstance d){

        List<DeviceInstance> dList;
        try {
            // Loads every saved row of the same device type for the logged-in user's shop and
            // branch.
            dList = DBUtils.getInstance().creatDBManger().selector(DeviceInstance.class)
                    .where("devicetype","=",d.getDevicetype())
                    .and("shopcode","=", LoginUserManager.getInstance().getUserEntity().getShopcode())
                    .and("branchcode","=", LoginUserManager.getInstance().getUserEntity().getBranchcode())
                    .findAll();
        } catch (DbException e) {
            // A database error is reported as no duplicate.
            e.printStackTrace();
            return false;
        }

        if(dList == null || dList.size() <= 0)
            return false;

        // devicetype must be a known DeviceType code. For anything else getEnum gives null, and
        // switching on it throws NullPointerException. The printer cases need a known linktype for
        // the same reason.
        switch (DeviceType.getEnum(d.getDevicetype())){

            // Scales, displays and cash boxes count as duplicates as soon as any row of their type
            // exists, so this check passes only one of each per branch.
            case Electronic_Scale:
                if(dList.size() > 0)
                return true;
                else
                    return false;

            // Price printers are compared only over USB, by device name; on any other link they
            // are never a duplicate.
            case Price_Printer:

                switch (PrintLinkType.getEnum(d.getLinktype())){

                    case usb:
                        for(DeviceInstance dd:dList){
                            // Skips rows with a null name and compares the rest.
                            if(dd.getDevicename() == null) continue;
                            if(dd.getDevicename().equals(d.getDevicename()))
                                return true;
                        }
                        return false;

                    default:return false;
                }

            // Label printers match by device name over USB or Bluetooth.
            case Label_Printer:
                switch (PrintLinkType.getEnum(d.getLinktype())){
                    case usb:
                        for(DeviceInstance dd:dList){
                            if(dd.getDevicename() == null) continue;
                            if(dd.getDevicename().equals(d.getDevicename()))
                                return true;
                        }
                        return false;


                    case bluetooth:
                        for(DeviceInstance dd:dList){
                            if(dd.getDevicename() == null) continue;
                            if(dd.getDevicename().equals(d.getDevicename()))
                                return true;
                        }
                        return false;

                    default:return false;
                }


            case Dispiay:

                if(dList.size() > 0)
                    return true;
                else
                    return false;

            case Cashbox:
                if(dList.size() > 0)
                    return true;
                else
                    return false;



            // Barcode scales match by IP address, skipping rows that have none.
            case Barcode_Scale:
                if(dList.size() > 0){

                    for(DeviceInstance dd:dList){
                        if(dd.getIpaddress() == null) continue;
                        if(dd.getIpaddress().equals(d.getIpaddress()))
                            return true;
                    }
                }
                return false;



            // Ticket printers choose the identifying field by link: port for port, device name for
            // USB and Bluetooth, IP address for net. For example, a net printer whose ipaddress
            // equals a saved row's is a duplicate even if its name differs.
            case Ticket_Printer:
                switch (PrintLinkType.getEnum(d.getLinktype())){

                    case port:

                        for(DeviceInstance dd:dList){
                            if(dd.getPort() == null) continue;
                            if(dd.getPort().equals(d.getPort()))
                                return true;
                        }
                        return false;

                    case bluetooth:

                        for(DeviceInstance dd:dList){
                            if(dd.getDevicename() == null) continue;
                            if(dd.getDevicename().equals(d.getDevicename()))
                                return true;
                        }
                        return false;

                    case usb:

                        for(DeviceInstance dd:dList){
                            if(dd.getDevicename() == null) continue;
                            if(dd.getDevicename().equals(d.getDevicename()))
                                return true;
                        }
                        return false;

                    case net:

                        for(DeviceInstance dd:dList){
                            if(dd.getIpaddress() == null) continue;
                            if(dd.getIpaddress().equals(d.getIpaddress()))
                                return true;
                        }
                        return false;


                    default:
                        return false;

                }



            // All, the remaining type, falls here and is never a duplicate.
            default:
                return false;

        }
    }

    public Map<String, DeviceInstance> getDeviceMap() {
        return deviceMap;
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

}
