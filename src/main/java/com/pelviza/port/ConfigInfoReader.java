/*
 * Parses the file with Properties and copies each key that matches a public ConfigInfo field name
 * onto a fresh ConfigInfo. The trimmed value is converted by the field's type: an int, a float, or
 * otherwise kept as text. An IOException, an access error or an unparsable number is logged and
 * ends the loop, so fields set before it keep their new values and the rest stay at their
 * defaults.
 */
package com.pelviza.port;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Reads the device configuration from digi/config.properties on external storage: one
 * "field=value" line for each ConfigInfo field; a missing file or key keeps the default.
 */
public class ConfigInfoReader {
    private static final String TAG = "ConfigInfoReader";

    public static ConfigInfo readConfigFromSdCard() {
        ConfigInfo configInfo = new ConfigInfo();
        File file = new File(new File(Environment.getExternalStorageDirectory(), "digi"), "config.properties");
        if (!file.exists()) {
            Log.d(TAG, "no " + file);
            return configInfo;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
            // getFields gives only public fields, in no fixed order, so which fields were already
            // set when a bad value stops the loop can vary.
            for (Field field : ConfigInfo.class.getFields()) {
                String value = properties.getProperty(field.getName());
                if (value == null) {
                    continue;
                }
                value = value.trim();
                if (field.getType() == int.class) {
                    field.setInt(configInfo, Integer.parseInt(value));
                } else if (field.getType() == float.class) {
                    field.setFloat(configInfo, Float.parseFloat(value));
                } else {
                    field.set(configInfo, value);
                }
            }
        } catch (IOException | IllegalAccessException | NumberFormatException e) {
            Log.e(TAG, "read " + file + ": " + e);
        }
        return configInfo;
    }
}
