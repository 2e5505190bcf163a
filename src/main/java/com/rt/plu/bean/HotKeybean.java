package com.rt.plu.bean;

/**
 * One hot key of the scale: the PLU code it calls up and its key number, counted from 1 across
 * pages.
 */
public class HotKeybean {
    public String llfcode;
    /**
     * keyNo counts from 1 over all pages, not within one page.
     */
    public int keyNo;

    public HotKeybean(String llfcode, int keyNo) {
        this.llfcode = llfcode;
        this.keyNo = keyNo;
    }
}
