/*
 * Seven states: three for socket opening, four for PLU clearing and syncing.
 */
package com.LanlaVia.LS.enums;

public enum SyncScaleStatus {

   SOCKET_OPENING,
   SOCKET_OPENED,
   SOCKET_NO_OPEN,

   PLU_CLEANING,
   PLU_CLEANED,
   PLU_SYNCING,
   PLU_SYNCED,

}
