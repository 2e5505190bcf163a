/*
 * Opens the customer display's serial port from the given port and baud rate, records the outcome
 * in CustomerShowManager and reports it to the caller as a ResponseEntity.
 */
package com.LanlaVia.LS.util;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.entity.response.CustomerShowConfigEntity;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.LanlaVia.LS.manager.CustomerShowManager;
import com.example.mylibrary.utils.L;
import com.calvotia.serialPort;

public class CustomerShowSetter {

    /**
     * A null config returns Failed with "参数不能为空" and leaves CustomerShowManager untouched.
     */
    public static  void setCustomerShowConfig(CustomerShowConfigEntity customerShowConfigEntity, MethodResultListener methodResultListener) {

        ResponseEntity responseEntity = new ResponseEntity();
        if(customerShowConfigEntity!=null){
            // A new port object is created and initialized on each call, before Open.
            serialPort serialPort = new serialPort();
            serialPort.init();
            // Integer.parseInt throws NumberFormatException for a non-numeric baud rate, or a null
            // one. That is treated as a failed open, so the listener still gets a result.
            boolean result;
            try {
                result =  serialPort.Open(customerShowConfigEntity.getPort(), Integer.parseInt(customerShowConfigEntity.getBaudrate()));
            } catch (NumberFormatException e) {
                result = false;
            }
            // On success the manager holds the open port and is marked initialized. On failure
            // both are cleared, so any earlier port reference is dropped.
            if(result){
                CustomerShowManager.getInstence().setInit(true);
                CustomerShowManager.getInstence().setSerialPort(serialPort);
                L.i("CustomerShowConfig","设置成功");
                responseEntity.setCode(ResponseCode.SUCCESS);
                responseEntity.setMsg("客显设置成功");
            }else{
                CustomerShowManager.getInstence().setInit(false);
                CustomerShowManager.getInstence().setSerialPort(null);
                L.i("CustomerShowConfig","设置失败");
                responseEntity.setCode(ResponseCode.Failed);
                responseEntity.setMsg("该端口不可用");
            }
        }else{
            responseEntity.setCode(ResponseCode.Failed);
            responseEntity.setMsg("参数不能为空");
        }

        // The listener is optional; with null, the result is only seen through
        // CustomerShowManager.
        if(methodResultListener!=null)
            methodResultListener.result(responseEntity);
    }

}
