package com.pelviza.module.Scale;

/**
 * DI-772 weighing module (Device scale type 5), speaking the STX/ETX framed protocol of
 * Web201PosScale.
 */
public class DI772Scale extends Web201PosScale {
}
