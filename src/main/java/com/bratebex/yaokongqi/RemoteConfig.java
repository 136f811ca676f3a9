package com.bratebex.yaokongqi;

import com.bratebex.yaokongqi.pref.SmartPref;

/**
 * The remote-config service's switches, as kept in SmartPref under the same names.
 */
public class RemoteConfig {

    public static boolean isParamTrue(String key) {
        return isParamTrue(key, false);
    }

    public static boolean isParamTrue(String key, boolean defaultValue) {
        return SmartPref.getBoolean(MyApp.getContext(), key, defaultValue);
    }
}
