package com.printer.sdk.api;

/**
 * Printer models: T5 58 mm, POS76 76 mm, T8 80 mm paper; T9 the 576-dot wide head.
 */
public enum PrinterType {
    T5,
    POS76,
    T8,
    T9
}
