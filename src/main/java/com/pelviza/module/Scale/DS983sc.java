package com.pelviza.module.Scale;

/**
 * DS-983 weighing module on a serial port (Device scale type 6), speaking the STX/ETX framed
 * protocol of Web201PosScale.
 */
public class DS983sc extends Web201PosScale {
}
