/*
 * Reopens the card-reader serial listener through the shared ReadCardUtil instance; an IOException
 * from open is logged and becomes a false return.
 */
package com.LanlaVia.LS.util;

import com.example.mylibrary.utils.L;

import java.io.IOException;

//外接读卡设备设置
//      添加成功，返回true
//      失败，返回false
public class ReadCard2Setter {
    private static String TAG = "ReadCard2Setter";

    public static boolean setReadCard2(String serial_port) {

        boolean readcard2Setter = false;

        try {
            //直接重新开启串口监听即可~
            ReadCardUtil rcu = ReadCardUtil.getInstance();
            // Each successful call starts another reader thread.
            rcu.open(serial_port);

            L.i(TAG,"外接读卡设备设置成功");

            readcard2Setter = true;
        } catch (IOException e) {
            e.printStackTrace();
            L.i(TAG,"外接读卡设备设置失败");
            readcard2Setter = false;
        }

        return readcard2Setter;

    }
}
