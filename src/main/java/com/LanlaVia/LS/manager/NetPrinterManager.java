/*
 * Singleton list of network printer device configurations, which callers fill with addDevices and
 * empty with clear.
 */
package com.LanlaVia.LS.manager;

import com.LanlaVia.LS.entity.response.DeviceConfigEntity;

import java.util.ArrayList;

public class NetPrinterManager {

    private static NetPrinterManager printerManager;
    private ArrayList<DeviceConfigEntity> list = new ArrayList<>();
    private NetPrinterManager(){

    }

    public static NetPrinterManager getInstance() {
        if (printerManager==null){
            synchronized (NetPrinterManager.class){
                if (printerManager==null){
                    printerManager = new NetPrinterManager();
                }
            }
        }
        return printerManager;
    }

    /**
     * Returns the live list, so caller changes affect the shared state.
     */
    public ArrayList<DeviceConfigEntity> getList() {
        return list;
    }

    public void clear(){
        if (list!=null){
            list.clear();
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same entry twice lists it twice.
     */
    public void addDevices(DeviceConfigEntity deviceConfigEntity) {
        list.add(deviceConfigEntity);
    }
}
