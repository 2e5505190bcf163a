/*
 * Lazily created singleton that records the serial port handle for the customer display and
 * whether it has been initialised. Opening the port and setting the flag are left to callers, so
 * isInit stays false and getSerialPort returns null until they do.
 */
package com.LanlaVia.LS.manager;

import com.LanlaVia.LS.entity.response.CustomerShowConfigEntity;
import com.calvotia.serialPort;

public class CustomerShowManager {

    private static CustomerShowManager customerShowManager;
    private CustomerShowConfigEntity customerShowConfigEntity;
    private serialPort serialPort;
    private boolean init;

    /**
     * Same double-checked locking on the class object as the other managers use.
     */
    public static CustomerShowManager getInstence(){

        if (customerShowManager==null){
            synchronized (CustomerShowManager.class){
                if (customerShowManager==null){
                    customerShowManager = new CustomerShowManager();
                }
            }
        }
        return customerShowManager;
    }

    private CustomerShowManager(){

    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public com.calvotia.serialPort getSerialPort() {
        return serialPort;
    }

    public void setSerialPort(com.calvotia.serialPort serialPort) {
        this.serialPort = serialPort;
    }
}
