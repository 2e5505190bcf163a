/*
 * Customer display driver over a serial port object. show writes the text in the port's CMD mode
 * and reports success only when Write returns a positive count; close closes the port when one was
 * given.
 */
package com.LanlaVia.LS.device;

import com.calvotia.serialPort;

public class SerialPortCustomerShow extends BaseCustomerShow {

    private serialPort serialPort;



    public SerialPortCustomerShow(serialPort serialPort){
        this.serialPort = serialPort;
    }

    @Override
    public boolean show(String showMsg) {
        if (serialPort != null ) {
            int res = serialPort.Write(showMsg, com.calvotia.serialPort.CMD);
            if (res > 0) {
                return true;
            }
        }
        return false;


    }

    @Override
    public boolean close() {
        if (serialPort != null ) {

            serialPort.Close();
            return true;
        }
        return false;

    }



}
