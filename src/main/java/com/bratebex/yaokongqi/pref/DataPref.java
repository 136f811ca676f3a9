/*
 * Static helpers over the SPUtils store named ir_data_pref, opened in private mode; every write
 * commits synchronously, and doubles are kept as strings.
 */
package com.bratebex.yaokongqi.pref;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public class DataPref {

    private static final String PREF_NAME = "ir_data_pref";


    public static final String KEY_DEVICE_ADDED_LIST_JSON = "KEY_DEVICE_ADDED_LIST_JSON";

    public static final String KEY_AIR_STATE = "KEY_AIR_STATE";

    /**
     * Joins the two parts with an underscore, e.g. "a1" and "tv.ir" give "a1_tv.ir"; a null part
     * becomes the text null.
     */
    public static String deviceCombineKey(String deviceAddedUUID, String deviceCodeFileName) {
        return String.format("%s_%s", deviceAddedUUID, deviceCodeFileName);
    }


    public static SPUtils getSPUtils() {
        return SPUtils.getInstance(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String name, long val) {
        getSPUtils().put(name, val, true);
    }

    public static void put(String name, String val) {
        getSPUtils().put(name, val, true);
    }

    public static void put(String name, int val) {
        getSPUtils().put(name, val, true);
    }

    public static void put(String name, boolean val) {
        getSPUtils().put(name, val, true);
    }

    /**
     * Stored through String.valueOf, so 2.5 is saved as "2.5" and read back with getDouble.
     */
    public static void putDouble(String name, double val) {
        getSPUtils().put(name, String.valueOf(val), true);
    }

    /**
     * A missing key yields "0", so 0.0; a stored non-numeric string makes Double.valueOf throw
     * NumberFormatException.
     */
    public static double getDouble(String key) {
        return Double.valueOf(getSPUtils().getString(key, "0"));
    }
}
