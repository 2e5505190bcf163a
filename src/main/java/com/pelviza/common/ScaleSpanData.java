package com.pelviza.common;

/**
 * Span (calibration) data of the scale; result 0 means the data was read.
 */
public class ScaleSpanData {
    /**
     * -1 until a read succeeds, so a fresh object counts as not read.
     */
    public int result = -1;
    public int e1;
    public int e2;
    public int fullRange;
    public int secondRange;
    public int calibrateValue;
}
