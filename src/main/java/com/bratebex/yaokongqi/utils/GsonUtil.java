/*
 * One shared Gson instance: Gson is thread-safe, so every caller reuses it.
 */
package com.bratebex.yaokongqi.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
