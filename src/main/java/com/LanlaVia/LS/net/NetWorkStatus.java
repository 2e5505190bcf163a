/*
 * Polls a configured address by running a one-shot ping every second on a pool thread and turns
 * the exit codes into a debounced status for one listener. The loop updates counters of
 * consecutive successes and failures. sendStatus checks them against two "already reported" flags,
 * so the listener hears of a change only after three identical results in a row, or once when ping
 * reports an error. startTask must run before getLineStatus or isOnLine mean anything, since only
 * the loop writes the volatile state they read.
 */
package com.LanlaVia.LS.net;

import com.LanlaVia.LS.config.ResponseCode;
import com.LanlaVia.LS.config.ServerConstants;
import com.LanlaVia.LS.entity.bean.ResponseEntity;
import com.LanlaVia.LS.listener.MethodResultListener;
import com.example.mylibrary.thread.ThreadPoolExeManager;
import com.example.mylibrary.utils.L;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public enum  NetWorkStatus {


    Instance;

    private static final String TAG = NetWorkStatus.class.getSimpleName();


    /**
     * PING 地址
     */
    private static final String PING = ServerConstants.getInstance().getIp_ping();
    /**
     *状态监听
     */
    private MethodResultListener listener;


    /**
     * 设置监听
     * @param listener
     */
    public void setListener(MethodResultListener listener){
        this.listener = listener;
    }


    /**
     *  网络状态（一定些判断）
     */
    private volatile boolean isNetWork = true;

    /**
     * 当前网络状态（如果 isNetWork 为 false 此状态无效）
     */
    private volatile String isFLAG = ResponseCode.YES_STATUS;

    /**
     * 连续成功状态
     */
    private volatile int yesStatus = 0;
    /**
     * 连续失败状态
     */
    private volatile int noStatus = 0;

    /**
     * 成功状态标识
     */
    private volatile boolean isSendYes = false;

    /**
     * 失败状态标识
     */
    private volatile boolean isSendNo = false;

    private  volatile  boolean isTaskStart = false;

    /**
     * 开启状态获取任务
     */
    public void startTask(){
        // The loop never returns, so a second submission would double the pings and the counter
        // updates.
        if (!isTaskStart){
            ThreadPoolExeManager.getInstance().execute(statusTask);
        }

        isTaskStart = true;
    }

    /**
     * 网络状态监听任务
     */
    Runnable statusTask = new Runnable() {
        @Override
        public void run() {

            while (true) {
                Process process = null;
                try {
                    ResponseEntity responseEntity = new ResponseEntity();
                    // "-c 1 -w 1" sends one echo request with a one-second deadline, so each cycle
                    // lasts roughly two seconds with the sleep below.
                    process = Runtime.getRuntime().exec("ping -c 1 -w 1 " + PING);

                    // reads stderr and stdout
                    StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), "stderr");
                    StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), "stdout");

                    // start gobblers
                    errorGobbler.start();
                    outputGobbler.start();
                    int status = process.waitFor();
                    // Exit codes follow the usual ping convention: 0 means a reply came, 1 means
                    // no reply, and 2 means another error. Any other code falls through without
                    // touching the counters or calling sendStatus.
                    switch (status) {
                        case 0:
                            noStatus = 0;
                            yesStatus++;

                            //成功的状态
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(packData(ResponseCode.YES_STATUS));

                            sendStatus(responseEntity);
                            isNetWork = true;
                            break;
                        case 1:
                            yesStatus = 0;
                            noStatus++;

                            //失败的状态
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(packData(ResponseCode.NO_STATUS));

                            sendStatus(responseEntity);
                            // isNetWork stays true because ping itself ran and only the host
                            // stayed silent, so isOnLine is false only after an exit code 2.
                            isNetWork = true;
                            break;
                        case 2:
                            yesStatus = 0;
                            noStatus = 0;
                            // Clearing both sent flags lets the next run of three of either kind
                            // be reported again after the outage.
                            isSendNo = false;
                            isSendYes = false;

                            //连接不到的状态
                            responseEntity.setCode(ResponseCode.SUCCESS);
                            responseEntity.setData(packData(ResponseCode.OFF_LINE));
                            // sendStatus runs before isNetWork is set to false, so it sees the
                            // previous cycle's value. The first exit code 2 after a 0 or 1 reports
                            // OFF_LINE, and repeated 2s stay silent.
                            sendStatus(responseEntity);
                            isNetWork = false;
                            break;
                    }
                } catch (IOException e) {
                    L.i(TAG, "网络状态判断 IO 异常" + e.getMessage());
                } catch (InterruptedException e) {
                    L.i(TAG, "网络状态 Interrupted 异常" + e.getMessage());
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 获取网络状态
     * @return
     */
    public String getLineStatus(){
        // Last status given to the listener, starting as YES_STATUS; it changes only on a
        // debounced transition, not on each ping.
        return isFLAG;
    }

    /**
     * 是否在线，必须在 startTask 之后调用 才有意义
     * @return
     */
    public boolean isOnLine(){
        return isNetWork;
    }

    /**
     * 得到响应类型结果
     * @return
     */
    public ResponseEntity getLineStatusRes(){
        ResponseEntity responseEntity = new ResponseEntity();
        responseEntity.setCode(ResponseCode.SUCCESS);

        Map<String, String> map = new HashMap<>();
        map.put("status",getLineStatus());
        responseEntity.setData(map);

        return responseEntity;
    }


    private Map<String, String>  packData(String status){
        Map<String,String> map = new HashMap<>();
        map.put("status",status);

        return map;
    }

    /**
     * 发送网络状态
     * @param responseEntity
     */
    private void sendStatus(ResponseEntity responseEntity){

        // Example: results 0,0,0 raise yesStatus to 1, 2, 3. On the third it resets to 0, isFLAG
        // becomes YES_STATUS and the listener fires once. A further 0,0,0 reaches 3 again but
        // stays silent because isSendYes is now set.
        if (yesStatus == 3){
            yesStatus = 0;
            if (!isSendYes){
                isFLAG = ResponseCode.YES_STATUS;
                if (listener != null){
                    listener.result(responseEntity);
                }
            }

            isSendYes = true;
            isSendNo = false;

        }

        if (noStatus == 3){
            noStatus = 0;
            if (!isSendNo){
                isFLAG = ResponseCode.NO_STATUS;
                if (listener != null){
                    listener.result(responseEntity);
                }
            }
            isSendYes = false;
            isSendNo = true;
        }

        // Reachable only after case 2, because cases 0 and 1 leave a counter above zero or a flag
        // set. Checking isNetWork keeps this from firing on every offline cycle.
        if (!isSendYes && !isSendNo && (yesStatus | noStatus) == 0 && isNetWork){
            isFLAG = ResponseCode.OFF_LINE;
            if (listener != null){
                listener.result(responseEntity);
            }
        }

    }

}
