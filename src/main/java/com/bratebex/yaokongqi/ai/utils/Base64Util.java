package com.bratebex.yaokongqi.ai.utils;

import android.util.Base64;

public class Base64Util {
    /**
     * Plain Base64 on one line: the recognition API takes the image as a form field, where line
     * breaks would not belong.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
