// Stand-in for the Lztek board API (JNI, no registry): GPIO pin N is <device.gpio.dir>/gpioN/{value,direction},
// serial ports open as file streams; the other board functions throw UnsupportedOperationException.
package com.implus.api;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ImplusApi {

    ImplusApi() {
    }

    private static File pinFile(int pin, String name) {
        return new File(System.getProperty("device.gpio.dir", "/sys/class/gpio"), "gpio" + pin + "/" + name);
    }

    private static void write(File file, String value) {
        try {
            Files.write(file.toPath(), value.getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Exports the pin when the gpio directory offers an export file; true when the pin is there. */
    public boolean gpioEnable(int pin) {
        File export = new File(System.getProperty("device.gpio.dir", "/sys/class/gpio"), "export");
        if (!pinFile(pin, "value").exists() && export.exists()) {
            write(export, String.valueOf(pin));
        }
        return pinFile(pin, "value").exists();
    }

    public void setGpioInputMode(int pin) {
        write(pinFile(pin, "direction"), "in");
    }

    public void setGpioOutputMode(int pin) {
        write(pinFile(pin, "direction"), "out");
    }

    public int getGpioValue(int pin) {
        try {
            return "0".equals(new String(Files.readAllBytes(pinFile(pin, "value").toPath()), StandardCharsets.US_ASCII).trim()) ? 0 : 1;
        } catch (IOException e) {
            return -1;
        }
    }

    public void setGpioValue(int pin, int value) {
        write(pinFile(pin, "value"), value == 0 ? "0" : "1");
    }

    /**
     * Only the path and baud rate reach the port in this stub; the data bit, parity, stop bit and
     * flow arguments are ignored.
     */
    public SerialPort openSerialPort(String path, int baudrate, int dataBit, int parity, int stopBits, int dataFlow) {
        try {
            return new SerialPort(new File(path), baudrate);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getApiVersion() {
        throw new UnsupportedOperationException("getApiVersion needs the board");
    }

    public String getSystemVersion() {
        throw new UnsupportedOperationException("getSystemVersion needs the board");
    }

    public String getKernelVersion() {
        throw new UnsupportedOperationException("getKernelVersion needs the board");
    }

    public boolean getEthEnable() {
        throw new UnsupportedOperationException("getEthEnable needs the board");
    }

    public void setEthEnable(boolean enable) {
        throw new UnsupportedOperationException("setEthEnable needs the board");
    }

    public String getEthMac() {
        throw new UnsupportedOperationException("getEthMac needs the board");
    }

    public AddrInfo getEthAddrInfo() {
        throw new UnsupportedOperationException("getEthAddrInfo needs the board");
    }

    public void setEthIpAddress(String ip, String netmask, String gateway, String dns, String dns2) {
        throw new UnsupportedOperationException("setEthIpAddress needs the board");
    }

    public void setEthDhcpMode() {
        throw new UnsupportedOperationException("setEthDhcpMode needs the board");
    }

    public AddrInfo getMobileAddrInfo() {
        throw new UnsupportedOperationException("getMobileAddrInfo needs the board");
    }

    public String getInternalStoragePath() {
        throw new UnsupportedOperationException("getInternalStoragePath needs the board");
    }

    public String getStorageCardPath() {
        throw new UnsupportedOperationException("getStorageCardPath needs the board");
    }

    public String getUsbStoragePath() {
        throw new UnsupportedOperationException("getUsbStoragePath needs the board");
    }

    public long getSystemMemory() {
        throw new UnsupportedOperationException("getSystemMemory needs the board");
    }

    public void setLcdBackLight(boolean on) {
        throw new UnsupportedOperationException("setLcdBackLight needs the board");
    }

    public void setSystemTime(long milliseconds1970) {
        throw new UnsupportedOperationException("setSystemTime needs the board");
    }

    public boolean watchDogEnable() {
        throw new UnsupportedOperationException("watchDogEnable needs the board");
    }

    public boolean watchDogDisable() {
        throw new UnsupportedOperationException("watchDogDisable needs the board");
    }

    public boolean watchDogFeed() {
        throw new UnsupportedOperationException("watchDogFeed needs the board");
    }

    public Bitmap screenCapture() {
        throw new UnsupportedOperationException("screenCapture needs the board");
    }

    public void screenCapture(String path) {
        throw new UnsupportedOperationException("screenCapture needs the board");
    }

    public int getDisplayDensity() {
        throw new UnsupportedOperationException("getDisplayDensity needs the board");
    }

    public void setDisplayDensity(int density) {
        throw new UnsupportedOperationException("setDisplayDensity needs the board");
    }

    public void showNavigationBar() {
        throw new UnsupportedOperationException("showNavigationBar needs the board");
    }

    public void hideNavigationBar() {
        throw new UnsupportedOperationException("hideNavigationBar needs the board");
    }

    public void statusbarSlideShow(boolean enable) {
        throw new UnsupportedOperationException("statusbarSlideShow needs the board");
    }

    public void statusbarMaxIdle(int seconds) {
        throw new UnsupportedOperationException("statusbarMaxIdle needs the board");
    }

    public void installApplication(String apkPath) {
        throw new UnsupportedOperationException("installApplication needs the board");
    }

    public void uninstallApplication(String packageName, boolean keepData) {
        throw new UnsupportedOperationException("uninstallApplication needs the board");
    }

    public void updateSystem(String updateFilePath) {
        throw new UnsupportedOperationException("updateSystem needs the board");
    }

    public void hardShutdown() {
        throw new UnsupportedOperationException("hardShutdown needs the board");
    }

    public void softReboot() {
        throw new UnsupportedOperationException("softReboot needs the board");
    }

    public void hardReboot() {
        throw new UnsupportedOperationException("hardReboot needs the board");
    }

    public void alarmPoweron(int seconds) {
        throw new UnsupportedOperationException("alarmPoweron needs the board");
    }

    public void suExec(String command) {
        throw new UnsupportedOperationException("suExec needs the board");
    }

    public int getHdmiinStatus() {
        throw new UnsupportedOperationException("getHdmiinStatus needs the board");
    }

    public int getHdmiinResolution() {
        throw new UnsupportedOperationException("getHdmiinResolution needs the board");
    }
}
