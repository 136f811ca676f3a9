/*
 * Plain stand-in for the analytics service: the service is not rebuilt, and each event is only
 * written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Events sent before init are dropped, as the service drops them before it has started.
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static volatile boolean sInitialized;

    private MobclickAgent() {
    }

    public static void init(Context context) {
        sInitialized = true;
        Log.i(TAG, "analytics started for " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId) {
        if (!sInitialized) {
            return;
        }
        Log.i(TAG, "event " + eventId);
    }
}
