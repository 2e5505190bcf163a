package com.alipay.iot.sdk.sound;

/**
 * Called on the main thread when a fetch ends; soundBank is null when it failed.
 */
public interface FetchSoundBankCallback {
    /**
     * Runs on the main thread, so keep the work here short.
     */
    void Finished(SoundBankImpl soundBank);
}
