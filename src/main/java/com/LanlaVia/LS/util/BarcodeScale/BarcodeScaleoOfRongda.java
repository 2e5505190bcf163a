/*
 * Syncs products to a barcode scale through the PluManage library on port 5001, after checking
 * that the device address is a dotted IPv4 address. Statuses reach the listener through a Handler
 * on the calling thread's Looper that reports only SOCKET_NO_OPEN as success(false) and PLU_SYNCED
 * as success(true). The pooled worker connects, optionally waits out a clear, then builds and
 * writes one PluInfoBean per product, skipping products whose numbers don't parse, with a 500 ms
 * pause after each write. The final status is PLU_SYNCED only when every attempted write returned
 * true.
 */
package com.LanlaVia.LS.util.BarcodeScale;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.LanlaVia.LS.device.DeviceInstance;
import com.LanlaVia.LS.entity.response.PluMessageEntity;
import com.LanlaVia.LS.entity.response.SyncScaleEntity;
import com.LanlaVia.LS.entity.response.SyncScaleVM;
import com.LanlaVia.LS.enums.SyncScaleStatus;
import com.LanlaVia.LS.listener.BarcodeScaleSyncListener;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;
import com.rt.plu.bean.PluInfoBean;
import com.rt.plu.enumrate.WeightUnitEnum;
import com.rt.plu.utils.PluManage;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 容大同步条码秤
 */

public class BarcodeScaleoOfRongda extends InitBarcodeScale {
    private static String TAG = "BarcodeScaleoOfRongda";

    /**
     * 容大同步条码秤
     * @param syncScaleVM
     * @param listener
     */
    public static void syncCommoditytoBarcodeScale_rongda(SyncScaleVM syncScaleVM,BarcodeScaleSyncListener listener) {

        DeviceInstance device = syncScaleVM.getDevice();
        PluManage pluManage = new PluManage();
        if(device == null){
            listener.success(false);
            return;
        }
        String ip = device.getIpaddress();
        List<PluMessageEntity> pluMessageEntityList = syncScaleVM.getPluMessageEntityList();
        // Only the value 1 triggers the clearing wait.
        int Clear = syncScaleVM.getClean();
        Handler handler  = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                SyncScaleEntity syncScaleEntity = (SyncScaleEntity) msg.getData().get("data");
                switch (syncScaleEntity.getStatus()){
                    case SOCKET_NO_OPEN:
                        listener.success(false);
                        break;
                    case PLU_SYNCED:
                        listener.success(true);
                        break;
                }

                return false;
            }
        });
        // When the address fails the check, nothing is started and the listener is told
        // success(false) at once.
        boolean iSAddressCorrect = checkIpAddress(ip);
        if(iSAddressCorrect) {
            ThreadPoolExeManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean isconnect;
                    //初始化
                    if (pluManage.connect(ip, Integer.parseInt("5001"))) {
                        L.i(TAG, "isConnected");
                        isconnect = true;
                        sendMessage(SyncScaleStatus.SOCKET_OPENED, 0);
                        L.i(TAG, "连接成功");
                    } else {
                        // A failed connect returns false rather than throwing; the listener gets
                        // success(false) and every step below is skipped.
                        isconnect = false;
                        sendMessage(SyncScaleStatus.SOCKET_NO_OPEN, 0);
                    }


                    if (isconnect) {
                        //清除
                        if (Clear == 1) {
                            // Clearing here is the PLU_CLEANING status and a fixed 20-second wait;
                            // PLU_CLEANED is posted whether or not Clear is 1.
                            sendMessage(SyncScaleStatus.PLU_CLEANING, 0);
                            L.i(TAG,"正在清除历史数据...");
                            try {
                                Thread.sleep(20000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        sendMessage(SyncScaleStatus.PLU_CLEANED, 0);

                        //同步商品
                        sendMessage(SyncScaleStatus.PLU_SYNCING, 0);
                        // Only a write the scale rejects clears this flag; products skipped for
                        // unparsable numbers leave it true.
                        boolean allWritten = true;
                        for (int i = 0; i < pluMessageEntityList.size(); i++) {
                            PluInfoBean pluInfoBean = new PluInfoBean();
                            pluInfoBean.setPluItemNum(pluMessageEntityList.get(i).getBarcode());
                            // Barcode type "2" only for the exact style "F220W500E520C100"; any
                            // other style, null included, gets "69".
                            pluInfoBean.setPluBarcodeType("F220W500E520C100".equals(device.getBarcodestyle()) ? "2" : "69");
                            // Every product is written under department "20".
                            pluInfoBean.setPluDepartment("20");
                            pluInfoBean.setPluLlfcode(pluMessageEntityList.get(i).getPlu());
                            pluInfoBean.setPluName(pluMessageEntityList.get(i).getCommodityName());
                            // The price string is turned into cents, e.g. "12.34" becomes 1234; a
                            // non-numeric price throws NumberFormatException and the item is
                            // logged and skipped.
                            try {
                            // Math.round takes the nearest whole cent, so a product slightly below
                            // a whole number, such as 1233.9999, still gives 1234.
                            pluInfoBean.setPluUnitPrice(
                                    "" + Math.round(
                                            Float.parseFloat(pluMessageEntityList.get(i).getPrice())
                                                    * 100));
                            // Type "0" is sold by weight in kilograms; any other type, null
                            // included, is UNIT_PCS_G.
                            pluInfoBean.setPluWeightUnit("0".equals(pluMessageEntityList.get(i).getType()) ?
                                    WeightUnitEnum.UNIT_KG : WeightUnitEnum.UNIT_PCS_G);
                            // The shelf days must be an integer string; an empty or decimal value
                            // throws and the item is skipped.
                            pluInfoBean.setPluShelfDays(
                                    Integer.parseInt(pluMessageEntityList.get(i).getIndate()));
                            } catch (NumberFormatException e) {
                                L.i(TAG, "跳过第" + (i + 1) + "条商品数据: " + e.getMessage());
                                continue;
                            }
                            // writePluInfo's boolean is the only sign the scale took the product;
                            // a false result still gets the pause and the loop goes on.
                            boolean isok = pluManage.writePluInfo(pluInfoBean);
                            L.i(TAG,"pluinfoben"+pluInfoBean);
                            // Progress reports i + 1 only for items the scale accepted; a failed
                            // write fails the sync once the other items are sent.
                            if (isok) {
                                sendMessage(SyncScaleStatus.PLU_SYNCING, i + 1);
                            } else {
                                allWritten = false;
                            }
                            // Skipped products leave the loop before this line, so they add no log
                            // line and no 500 ms pause; 20 written products add about 10 seconds.
                            L.i(TAG, "正在同步第" + (i + 1) + "条商品数据");
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // A rejected write ends with SOCKET_NO_OPEN, which the Handler reports as
                        // success(false) even though the connection worked.
                        sendMessage(allWritten ? SyncScaleStatus.PLU_SYNCED : SyncScaleStatus.SOCKET_NO_OPEN, 0);
                        L.i(TAG, "同步完成");

                    }
                }

                // point is the 1-based product number for PLU_SYNCING after a write and 0 for
                // every other status.
                private void sendMessage(SyncScaleStatus status, int point) {
                    SyncScaleEntity entity = new SyncScaleEntity();
                    Bundle data = new Bundle();
                    entity.setStatus(status);
                    entity.setPoint(point);
                    data.putSerializable("data", entity);
                    Message message = handler.obtainMessage();
                    message.setData(data);
                    handler.sendMessage(message);
                }
            });
        }else {
            L.i(TAG,"address is error");
            listener.success(false);
        }
    }

    public static boolean checkIpAddress(String
            ipAddress) {
        String regex1 =
                "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
        return Pattern.matches(regex1, ipAddress);
    }

}
