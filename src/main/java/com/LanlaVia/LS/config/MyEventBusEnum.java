/*
 * Event types posted through EventBus; patchApply is posted after a hot patch is applied.
 */
package com.LanlaVia.LS.config;

/**
 * @ClassName: MyEventBusEnum
 * @description: EventBus事件类型
 */


public enum MyEventBusEnum {
    loginSuccess, secondScreen, install, finish, openAlbum, openScanner, patchApply,
    screenWebviewLoaded, analyzeQRcode, x5completely, openSoftKeyBoard,
    closeSoftKeyBoard,webviewLoad
}
