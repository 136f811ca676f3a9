/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Entry point: init once the user has consented, then get a loader per activity.
 */
public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";

    private static volatile boolean sInitialized;

    private TTAdSdk() {
    }

    public static void init(Context context) {
        sInitialized = true;
        Log.i(TAG, "stand-in ad SDK started for " + context.getPackageName() + ", ads are placeholders");
    }

    /**
     * The loader builds its ads' views with this activity. Loading before init still works here,
     * and is only logged.
     */
    public static TTAdNative createAdNative(Activity activity) {
        if (!sInitialized) {
            Log.w(TAG, "ads requested before init");
        }
        return new TTAdNative(activity);
    }
}
