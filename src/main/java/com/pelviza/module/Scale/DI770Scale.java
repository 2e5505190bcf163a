package com.pelviza.module.Scale;

/**
 * DI-770 weighing module (Device scale type 2), speaking the STX/ETX framed protocol of
 * Web201PosScale.
 */
public class DI770Scale extends Web201PosScale {
}
