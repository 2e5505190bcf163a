/*
 * Process-wide singleton that binds to the woyou.aidlservice.jiuiv5 service and forwards
 * cash-drawer, text, bitmap, QR and raw-byte commands to it over AIDL. init must run first: it
 * starts and binds the service. The ServiceConnection then sets woyouService and init_flag once
 * the binding comes up, and clears both on disconnect. Each command method checks woyouService for
 * null and does nothing until it is set. RemoteExceptions are logged or printed rather than
 * rethrown, and every call shares one callback that ignores what the service reports.
 */
package com.LanlaVia.LS.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.example.mylibrary.utils.L;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunMiCashBox {
    private Context mContext;
    private static final String TAG = SunMiCashBox.class.getSimpleName();
    private IWoyouService woyouService;
    private Intent intent;
    /**
     * Fixed raw byte sequence that openCashBox sends unchanged; sendData is the path for other raw
     * bytes.
     */
    private byte[] data = { 0x10, 0x14, 0x00, 0x00, 0x00 };
    private boolean init_flag = false;

    /**
     * Android calls these on the main thread after bindService; init_flag mirrors whether
     * woyouService is currently usable.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
            init_flag = false;
            L.i(TAG, "IWoyouService失败");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
            init_flag = true;
            L.i(TAG, "IWoyouService成功");
        }
    };

    /**
     * Shared callback whose handlers are empty, so success, returned strings and errors from the
     * service are discarded.
     */
    ICallback callback= new ICallback.Stub() {
        @Override
        public void onRunResult(boolean isSuccess) throws RemoteException {

        }

        @Override
        public void onReturnString(String result) throws RemoteException {

        }

        @Override
        public void onRaiseException(int code, String msg) throws
                RemoteException {

        }
    };

    //单例模式
    private static class SunMiCashBoxStatic{
        /**
         * Holder idiom: the instance is created on the first getInstance call, and JVM class
         * initialization makes that creation happen once.
         */
        private final static SunMiCashBox box=new SunMiCashBox ( );
    }

    private SunMiCashBox( ){

    }

    public static SunMiCashBox getInstance(){
        return SunMiCashBoxStatic.box;
    }

    public boolean isInit_flag() {
        return init_flag;
    }

    /**
     * 绑定服务
     * @param context 上下文
     */
    public void init(Context context) {
        this.mContext = context;
        intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");//设置服务AIDL的包名
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");//设置服务Action
        context.startService(intent);//开启Service

        // Binding is asynchronous: init returns before onServiceConnected, so a command issued
        // right after it finds woyouService null and is skipped.
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);//绑定Service
    }

    /**
     * 打开钱箱
     * @return 是否已发送开箱指令
     */
    public boolean openCashBox() {
        // Returns true only when the service is bound and sendRAWData did not throw; it does not
        // confirm the drawer opened, since the callback result is ignored.
        boolean flag = false;
        try {
            if (woyouService!=null){
                woyouService.sendRAWData(data,callback);
                L.i(TAG,"商米钱箱开启成功");
                flag = true;
            }
        } catch (RemoteException e) {
            L.i(TAG,e.getMessage());
        }
        return flag;
    }

    public void unBindService(){
        // Requires an earlier init, because mContext is only set there.
        mContext.unbindService(connService);
        if(intent!=null){
            mContext.stopService(intent);
        }
    }

    public void printText(String data) {
        if (woyouService!=null){
            try {
                woyouService.printText(data, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void printBitmap(Bitmap bitmap) {
        if (woyouService!=null){
            try {
                woyouService.printBitmap(bitmap,callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void printQrcode(String data) {
        if (woyouService!=null){
            try {
                // Alignment is sent as its own command just before the QR code, through the same
                // callback.
                woyouService.setAlignment(1,callback);//居中
                woyouService.printQRCode(data,8,3,callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendData(byte[] data) {
        if (woyouService!=null){
            try {
                woyouService.sendRAWData(data,callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
