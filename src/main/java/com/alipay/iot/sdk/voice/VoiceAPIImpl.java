/*
 * Implements the voice interface by forwarding each request as a protobuf message over the SDK's
 * nano IPC client, with the same fixed timeout on every call. The lifecycle hooks are empty, so
 * calling initialize first changes nothing here. Exceptions never escape: each catch logs or
 * prints the exception and the method falls back to null, false or nothing.
 */
package com.alipay.iot.sdk.voice;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.VoicePb;
import com.google.protobuf.ProtocolStringList;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class VoiceAPIImpl implements VoiceAPI {
    private static final String TAG = "VoiceAPIImpl";
    /**
     * Timeout passed on each nano IPC call below; its unit is set by NanoIpcCallWithPb.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;

    @Override
    public void initialize(Context context, String isvId) {

    }

    @Override
    public void finallize() {

    }

    /**
     * Asks the service for its event id list with no request message; returns null if the call
     * fails or no response arrives, so callers must check before iterating.
     */
    @Override
    public List<String> getEventList() {
        ProtocolStringList list = null;
        try {
            VoicePb.GetEventIdListRsp rspMsg = (VoicePb.GetEventIdListRsp)APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb
                    ("rpcGetEventIdList", null, VoicePb.GetEventIdListRsp.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                Log.e("VoiceAPIImpl", rspMsg.toString());
                list = rspMsg.getEventsList();
            }
        } catch (NoSuchMethodException e) {
            Log.e("VoiceAPIImpl", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("VoiceAPIImpl", String.valueOf(e.getMessage()));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("VoiceAPIImpl", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }catch (Exception e) {
            Log.e("VoiceAPIImpl", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Plays one event by id and returns the service's result flag, or false when the call fails or
     * returns no response.
     */
    @Override
    public boolean play(String eventName) {
        try {
            VoicePb.PlayVoiceReq reqMsg = VoicePb.PlayVoiceReq.newBuilder().setPlayEventId(eventName).build();
            VoicePb.PlayVoiceRsp rspMsg = (VoicePb.PlayVoiceRsp)APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb
                    ("rpcPlayVoice", reqMsg, VoicePb.PlayVoiceRsp.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                return rspMsg.getPlayRspret();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends an event id together with a number string for compound playback; the result follows
     * the same rules as the single-event play.
     */
    @Override
    public boolean play(String eventName, String number) {
        try {
            VoicePb.PlayCompoundReq reqMsg = VoicePb.PlayCompoundReq.newBuilder().setEventId(eventName).setNumin(number).build();
            VoicePb.PlayCompoundRsp rspMsg = (VoicePb.PlayCompoundRsp)APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb
                    ("rpcPlayCompound", reqMsg, VoicePb.PlayCompoundRsp.class, NANO_IPC_CALL_TIMEOUT);
            if (rspMsg != null) {
                return rspMsg.getCompoundRet();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks the service to stop playback; the response is discarded, so the caller cannot tell
     * whether it stopped.
     */
    @Override
    public void stop() {
        try {
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb
                    ("rpcStopPlay", null, VoicePb.StopPlayRsp.class, NANO_IPC_CALL_TIMEOUT);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
