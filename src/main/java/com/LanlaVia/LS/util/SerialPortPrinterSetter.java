/*
 * Opens a serial-port printer described by a DeviceInstance and reports the outcome through a
 * MethodResultListener. setSerialPort reads the port and baud rate from the config and opens a
 * serialPort with them. On success it applies brand and paper width, marks the device open with
 * "1", registers it with DeviceManager and attaches a SerialPortPrinter wrapper; on failure it
 * marks it "0". The listener gets one ResponseEntity per non-null config; a null config returns
 * without any callback.
 */
package com.LanlaVia.LS.util;

import android.content.Context;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.device.DeviceManager;
import com.LanlaVia.LS.device.SerialPortPrinter;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.enums.PrinterTypeEnum;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.example.mylibrary.utils.StringUtil;
import com.calvotia.serialPort;

/**
 * 串口打印机管理
 */
public class SerialPortPrinterSetter {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    private PrinterTypeEnum type;
    private ResponseEntity responseEntity;
    //设备
    private DeviceInstance deviceInstance;
    //回调监听
    private MethodResultListener listener;

    public SerialPortPrinterSetter(Context context, PrinterTypeEnum type) {
        mContext = context;
        this.type = type;
    }

    /**
     * The baud rate must be a decimal string, such as "9600" giving 9600; any other text makes
     * Integer.parseInt throw NumberFormatException out of this method, before the listener is
     * called.
     */
    public void setSerialPort(DeviceInstance printerConfig, MethodResultListener listener) {
        ResponseEntity responseEntity = new ResponseEntity();
        if (printerConfig != null) {
            deviceInstance  = printerConfig;
            this.listener = listener;
            serialPort serialPortDevice = new serialPort();

            String Port = printerConfig.getPort();
            String inBaud= printerConfig.getBaudrate();

            // Both values are checked for emptiness first, so parseInt is never reached with an
            // empty baud rate.
            if(!StringUtil.isEmpty(Port)&& !StringUtil.isEmpty(inBaud))
            {
                //打开串口
                if (serialPortDevice.Open(Port, Integer.parseInt(inBaud)))
                {
                    //DIGI打印初始化
                    if(!StringUtil.isEmpty(printerConfig.getBrand())&&printerConfig.getBrand().equals("DIGI"))
                    {
                        // Only the exact, case-sensitive brand "DIGI" gets this extra init, and it
                        // runs on the opened port before brand and width are applied.
                        DiGiUtil.getInstance().initPrint(serialPortDevice);
                    }
                    //设置打印机品牌
                    serialPortDevice.setBrand(printerConfig.getBrand());
                    //设置打印机纸宽
                    serialPortDevice.setPageWidth(printerConfig.getPagewidth());
                    //设置设备状态为已打开
                    printerConfig.setIsopen("1");
                    //打开串口成功后 添加设备缓存
                    DeviceManager.getInstance().addDevice(printerConfig);
                    responseEntity.setCode(ResponseCode.SUCCESS);
                    responseEntity.setMsg("打印机设置成功");
                    //设置打印机对象
                    printerConfig.setPrinter(new SerialPortPrinter(serialPortDevice));
                } else {
                    printerConfig.setIsopen("0");
                    // On a failed open the handle is closed, and the config is neither added to
                    // DeviceManager nor given a printer object.
                    serialPortDevice.Close();
                    responseEntity.setCode(ResponseCode.Failed);
                    responseEntity.setMsg("该端口不可用");
                }
            }else {
                printerConfig.setIsopen("0");
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("端口或波特率参数不能为空");
            }
            if (listener != null) {
                listener.result(responseEntity);
            }
        }
    }
}
