/*
 * Wraps one of two serial port types as a printer. Printing and test printing hand text and layout
 * to PrintUtils, opening the cash box goes either to DiGiUtil or to a raw command write, and
 * closing releases whichever port was supplied. The DiGi flag is read from the DiGiUtil singleton
 * on every call, so the path is chosen at call time.
 */
package com.LanlaVia.LS.device;

import android.serialport.SerialPort;

import com.LanlaVia.LS.util.DiGiUtil;
import com.LanlaVia.LS.util.PrintUtils;
import com.calvotia.serialPort;

public class SerialPortPrinter extends BasePrinter {
    /**
     * Only one of these two ports is set, depending on which constructor ran; the other stays
     * null.
     */
    private serialPort calvotiaPort;
    private SerialPort androidPort;

    public SerialPortPrinter(serialPort port) {
        calvotiaPort = port;
    }

    public SerialPortPrinter(SerialPort port) {
        androidPort = port;

    }

    @Override
    public boolean print(Object data, String layout) {
        // When the DiGi flag is set, printing goes through the DiGi model; otherwise through the
        // plain model. Both use calvotiaPort, so an instance built from SerialPort passes null here.
        if (DiGiUtil.getInstance().isFlag()) {
            PrintUtils.printModel_DIGI((String) data, layout, calvotiaPort);
        } else {
            PrintUtils.printModel((String) data, layout, calvotiaPort);
        }

        // Success is reported whatever PrintUtils did.
        return true;
    }

    @Override
    public boolean printTest(String type) {
        PrintUtils.printText(calvotiaPort);
        return true;
    }

    @Override
    public boolean openBox(String command) {
        // The result is true only when the command was written to calvotiaPort; the DiGi path and
        // a null calvotiaPort both end in false.
        if (DiGiUtil.getInstance().isFlag()) {
            DiGiUtil.getInstance().openCashBox();
        } else {
            if (calvotiaPort != null) {
                calvotiaPort.Write(command, calvotiaPort.CMD);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean closeDevice() {
        // Closes the port the constructor stored; false means neither port was set.
        if (calvotiaPort != null) {
            calvotiaPort.Close();
        } else if (androidPort != null) {
            androidPort.close();
        } else {
            return false;
        }
        return true;
    }
}
