package com.pelviza.module.util;

/**
 * String formatting of the scale commands.
 */
public class FormatterUtil {
    /**
     * Pads text on the left with pad up to length characters; "12", 5, '0' gives "00012".
     */
    public static String padLeft(String text, int length, char pad) {
        StringBuilder sb = new StringBuilder();
        // Text of length or more comes back as it is, never cut.
        for (int i = text.length(); i < length; i++) {
            sb.append(pad);
        }
        return sb.append(text).toString();
    }
}
