/*
 * Reads and writes app settings in the private preferences file smart_pref through two parallel
 * sets of static helpers. The Context-based methods open SharedPreferences directly and return the
 * commit result, while the context-free methods go through SPUtils on the same file name and mode.
 * Both sets see the same stored values, so a key written by one can be read by the other. The
 * string constants are keys, several of them ad placement names that other code passes to remote
 * config and ad calls.
 */
package com.bratebex.yaokongqi.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;

import java.util.Set;

public class SmartPref {

    public static final String KEY_PRIVACY_POLICY = "privacy_policy";
    public static final String KEY_SOLVE_LAST_TIME_CRASHED = "solve_last_time_crashed";
    public static final String KEY_COOKIE = "KEY_COOKIE";

    /**
     * Shared by every method below; changing it moves all settings to a new, empty file.
     */
    private static final String PREF_NAME = "smart_pref";

    /*****************************************
     * ad
     *****************************************/
    public static final String AD_BANNER_HOME = "ad_banner_home";
    /**
     * Ad keys are plain strings; other code looks them up by these exact values, so renaming one
     * changes which setting it reads.
     */
    public static final String AD_BANNER_REMOTE_CONTROL = "ad_banner_remote_control";

    /**
     * ai 页面 banner
     */
    public static final String AD_BANNER_AI = "ad_banner_ai";

    /**
     * 遥控器 返回 ==> 首页
     */
    public static final String AD_INTERSTITIAL_RC_BACK_HOME = "ad_interstitial_rc_back_home";

    /**
     * 首页 添加遥控器
     */
    public static final String AD_INTERSTITIAL_HOME2RC = "ad_interstitial_home2rc";

    /**
     * 首页 ==> 退出
     */
    public static final String AD_INTERSTITIAL_EXIT_APP = "ad_interstitial_exit_app";

    /**
     * AI识别结果页 重试
     */
    public static final String AD_INTERSTITIAL_RETRY_AI = "ad_interstitial_retry_ai";

    /**
     * 选择AI物体种类
     */
    public static final String AD_INTERSTITIAL_SELECT_AI = "ad_interstitial_select_ai";


    /**
     * 启动弹窗 task
     */
    public static final String AD_SPLASH_TASK_START = "ad_splash_task_start";

    /**
     * 启动弹窗 startapp
     */
    public static final String AD_SPLASH_STARTAPP = "ad_splash_startapp";

    /**
     * 首页 ==> dt 插屏广告
     */
    public static final String AD_INTERSTITIAL_HOME2DT = "ad_interstitial_home2dt";

    /**
     * 流式广告，自定义布局
     */
    public static final String AD_STREAM_CUSTOMIZE_DB_FLOW = "ad_stream_customize_db_flow";
    /**
     * 奖励广告。
     * 添加设备
     */
    public static final String AD_REWARD_ADD_DEVICE = "ad_reward_add_device";

    /*****************************************
     * method
     *****************************************/
    public static int getInt(Context context, String key, int defaultValue) {
        // Goes through the application context, so any Context, including an Activity, reads the
        // same app-wide file.
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Returns defaultValue when the key is absent; a key stored with a non-int type makes
        // getInt throw ClassCastException.
        return pref.getInt(key, defaultValue);
    }

    public static boolean setInt(Context context, String key, int value) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        // commit writes synchronously and returns true only if the new values reached storage;
        // each Context-based setter here follows this pattern.
        return editor.commit();
    }

    /*****************************************
     * long
     *****************************************/
    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // As with getInt, the default is used only when the key is absent.
        return pref.getLong(key, defaultValue);
    }

    public static boolean setLong(Context context, String key, long value) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /*****************************************
     * boolean
     *****************************************/
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key has never been written or was removed.
        return pref.getBoolean(key, defaultValue);
    }

    public static boolean setBoolean(Context context, String key, boolean value) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /*****************************************
     * String
     *****************************************/
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Returns defaultValue, which may be null, when the key is absent.
        return pref.getString(key, defaultValue);
    }

    public static boolean setString(Context context, String key, String defaultValue) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, defaultValue);
        // The boolean result lets callers see whether the string was persisted.
        return editor.commit();
    }

    /*****************************************
     * StringSet
     *****************************************/
    public static boolean setStringSet(Context context, String key, Set<String> defaultValue) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putStringSet(key, defaultValue);
        // Same commit pattern as the other setters.
        return editor.commit();
    }

    public static Set<String> getStringSet(Context context, String key) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns null rather than an empty set when the key is absent, so callers need a null
        // check before iterating.
        return pref.getStringSet(key, null);
    }

    /**
     * Deletes the key so later getters fall back to their default values.
     */
    public static boolean removeKey(Context context, String keyName) {
        SharedPreferences pref = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(keyName);
        return editor.commit();
    }


    /**
     * Returns the SPUtils instance for the same file and mode as the Context-based methods above,
     * so both APIs share data.
     */
    public static SPUtils getSPUtils() {
        return SPUtils.getInstance(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String name, long val) {
        // The true flag makes SPUtils commit synchronously instead of applying in the background;
        // the other put overloads do the same.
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

    public static void putDouble(String name, double val) {
        // Doubles are saved as strings, e.g. 0.5 becomes "0.5", since the store has no double
        // type; read them back only with getDouble.
        getSPUtils().put(name, String.valueOf(val), true);
    }

    public static double getDouble(String key) {
        // An absent key parses "0" to 0.0; a non-numeric stored string makes Double.valueOf throw
        // NumberFormatException.
        return Double.valueOf(getSPUtils().getString(key, "0"));
    }
}
