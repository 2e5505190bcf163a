package com.LanlaVia.LS.util;

import com.LanlaVia.LS.device.BQJPrintUtils;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.DeviceType;

/**
 * 连接打印机
 * A printer on a link the app opens and keeps (USB, Bluetooth): a job goes out only while the link
 * is open, a ticket is as wide as the set printer type, and a label printer's jobs go through the
 * label commands. P is the printer SDK's printer type (T5, POS76, T8, T9).
 */
public abstract class LinkPrinter<P extends Enum<P>> extends EscPosPrinter {
    private P currentPrintType;

    protected LinkPrinter(P printType) {
        // Tickets are encoded in GBK until setEncoding changes it.
        super("GBK");
        this.currentPrintType = printType;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setCurrentPrintType(P printType) {
        this.currentPrintType = printType;
    }

    public abstract boolean isConnected();

    /**
     * Writes the bytes on the open link; nothing when it is closed.
     */
    public abstract void printByteData(byte[] data);

    public abstract void closeConnection();

    @Override
    protected boolean canPrint() {
        // A job starts only while the link is open, and otherwise it fails at once.
        return isConnected();
    }

    @Override
    protected boolean send(byte[] data) {
        // printByteData reports nothing, so true only means the link was open when the job
        // started.
        printByteData(data);
        return true;
    }

    @Override
    protected void closeLink() {
        closeConnection();
    }

    /**
     * Print width in dots of the set printer type: T5 58 mm 384, POS76 512, T8 and T9 576.
     */
    @Override
    protected int dots(DeviceInstance device) {
        // Matched by constant name. T5 and any other name give 384. The print type must not be
        // null.
        switch (currentPrintType.name()) {
            case "POS76":
                return 512;
            case "T8":
            case "T9":
                return 576;
            default:
                return 384;
        }
    }

    @Override
    protected boolean printLabel(Object job, String guid) {
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        // An unknown guid turns the label job down.
        return device != null && PrintUtils.printLabel(job, device);
    }

    @Override
    protected boolean printLabelTest(String guid) {
        DeviceInstance device = DeviceManager.getInstance().getDevice(guid);
        // Returning false for an unknown device or a ticket printer lets printTest send the
        // ESC/POS test page instead.
        if (device == null || DeviceType.getEnum(device.getDevicetype()) == DeviceType.Ticket_Printer) {
            return false;
        }
        BQJPrintUtils.getInstance().sendLableTest(device);
        return true;
    }
}
