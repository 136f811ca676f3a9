package com.bratebex.yaokongqi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.analytics.MobclickAgent;

public class MyApp extends Application {
    private static MyApp sInstance;
    private static Handler sMainHandler;

    /**
     * The home screen shows the exit interstitial once; the next back press leaves.
     */
    public static boolean isShowedExitAd = false;

    /**
     * SmartAd shows no full-screen ad while this is false.
     */
    private static boolean sAllowShowAd = true;
    private static boolean sUMInited = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sMainHandler = new Handler(Looper.getMainLooper());
        Utils.init(this);

        // Analytics and ads start only once the privacy policy has been accepted.
        if (SmartPref.getBoolean(this, SmartPref.KEY_PRIVACY_POLICY, false)) {
            initUM();
            iniAd();
        }
    }

    public static Context getContext() {
        return sInstance;
    }

    public static void runOnUiThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void setAllowShowAd(boolean allowShowAd) {
        sAllowShowAd = allowShowAd;
    }

    public static boolean isAllowShowAd() {
        return sAllowShowAd;
    }

    public static void initUM() {
        MobclickAgent.init(sInstance);
        sUMInited = true;
    }

    public static void iniAd() {
        TTAdSdk.init(sInstance);
    }

    public static void umOnEventObject(String eventId) {
        if (sUMInited) {
            MobclickAgent.onEvent(sInstance, eventId);
        }
    }
}
