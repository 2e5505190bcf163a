/*
 * Extension on SyncScaleTask that chooses the sync routine for a barcode scale from its
 * ScaleBrandEnum. It passes the device, the PLU list, the clear value and the listener to that
 * routine unchanged, and suspends until the routine returns.
 */
package com.LanlaVia.LS.kotlincode

import android.util.Log

import com.LanlaVia.LS.device.DeviceInstance
import com.LanlaVia.LS.enums.ScaleBrandEnum
import com.LanlaVia.LS.listener.SyncBarcodeListener

/**
 * 在协程中按条码秤品牌调用对应的 syncXXX 同步函数。
 */
internal suspend fun SyncScaleTask.runScaleSync(
    type: ScaleBrandEnum,
    device: DeviceInstance,
    pluMessageEntityList: List<com.LanlaVia.LS.entity.response.PluMessageEntity>,
    clear: Int,
    listener: SyncBarcodeListener,
) {
    // Logs under the task's TAG before the brand is checked, so every call leaves a log entry,
    // even for a brand with no branch.
    Log.i(
        this@runScaleSync.TAG,
        "执行同步条码秤任务>>>>>>"
    )
    // Any brand without a branch falls to the empty else, so nothing is synced and the listener
    // gets no call from here.
    when (type) {
        ScaleBrandEnum.ACS_TM_bolunsi -> {
            syncBarcodeScaleOfBaalance(
                device,
                pluMessageEntityList,
                clear,
                listener
            )
        }

        ScaleBrandEnum.ACS_TM_dingjian -> {
            syncBarcodeScaleOfDingJian(device, pluMessageEntityList, clear, listener)
        }

        ScaleBrandEnum.ACS_TM_jijing -> {
            syncBarcodeScaleOfJiJing(device, pluMessageEntityList, clear, listener)
        }

        ScaleBrandEnum.ACS_TM_naikesi -> {
            syncBarcodeScaleOfNaikesi(device, pluMessageEntityList, clear, listener)
        }

        ScaleBrandEnum.ACS_TM_sigang -> {
            syncBarcodeScaleOfSigang(device, pluMessageEntityList, clear, listener)
        }

        ScaleBrandEnum.ACS_TM_yousheng -> {
            syncBarcodeScaleOfYouSheng(device, pluMessageEntityList, clear, listener)
        }

        ScaleBrandEnum.ACS_TM_dahua -> {
            syncBarcodeScaleOfDahua(device, pluMessageEntityList, clear, listener)
        }

        // ACS_TM_RLSscale is paired with syncBarcodeScaleOfRongda even though the two names
        // differ, so keep this pairing when editing either one.
        ScaleBrandEnum.ACS_TM_RLSscale -> {
            syncBarcodeScaleOfRongda(device, pluMessageEntityList, clear, listener)
        }

        else -> {}
    }
}
