package com.pelviza.common;

/**
 * Font of a receipt line: name, style and point size.
 */
public class Font {
    /**
     * style takes PLAIN or BOLD; no other style is defined here.
     */
    public static final int PLAIN = 0;
    public static final int BOLD = 1;

    private String name;
    private int style;
    private int size;

    public Font(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }
}
