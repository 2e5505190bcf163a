package com.alipay.iot.sdk.sound;

/**
 * A sound bank the service has fetched, named by the app id and bank name it was fetched with.
 */
public class SoundBankImpl {
    public final String appId;
    public final String bankName;

    /**
     * Both fields are final, so an instance can be shared across threads once built.
     */
    public SoundBankImpl(String appId, String bankName) {
        this.appId = appId;
        this.bankName = bankName;
    }
}
