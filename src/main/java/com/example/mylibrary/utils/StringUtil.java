package com.example.mylibrary.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The number that the digits of str make, e.g. 13 for "s13"; 0 without digits.
     */
    public static int getNum(String str) {
        // Digits are joined across gaps, so "a1b2" gives 12.
        String digits = str.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
