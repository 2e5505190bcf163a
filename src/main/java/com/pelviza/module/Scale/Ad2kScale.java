package com.pelviza.module.Scale;

/**
 * AD2000 weighing module (Device scale types 1 and 3; type 3 names its port CP210),
 * speaking the STX/ETX framed protocol of Web201PosScale.
 */
public class Ad2kScale extends Web201PosScale {
}
