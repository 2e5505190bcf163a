package com.example.mylibrary.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    public static Gson creatSipmleGson() {
        // Plain Gson leaves null fields out of the output.
        return new Gson();
    }

    /**
     * Writes null fields too, so the receiver sees every key.
     */
    public static Gson creatserializeNullsGson() {
        return new GsonBuilder().serializeNulls().create();
    }
}
