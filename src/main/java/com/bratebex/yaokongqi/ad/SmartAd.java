package com.bratebex.yaokongqi.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.MyApp;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.activity.SplashActivity;
import com.bratebex.yaokongqi.utils.MyCallBack;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's ad layer. A slot runs only when RemoteConfig has it on, and the full-screen ads
 * (splash, interstitial, reward) only while MyApp allows ads.
 */
public class SmartAd {
    private static final String TAG = SmartAd.class.getSimpleName();

    /**
     * onCreate mode that shows a banner at the bottom of the screen; 0 shows none.
     */
    private static final int MODE_BANNER = 2;
    /**
     * The splash closes by itself after this long unless it is skipped first.
     */
    private static final long SPLASH_DURATION_MS = 3000;
    private static final int STREAM_AD_COUNT = 3;
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Opens SplashActivity when the splash slot is on; false tells the caller to go on by itself.
     */
    public static boolean showSplashAd(Activity activity) {
        if (!RemoteConfig.isParamTrue(SmartPref.AD_SPLASH_STARTAPP) || !MyApp.isAllowShowAd()) {
            return false;
        }
        activity.startActivity(new Intent(activity, SplashActivity.class));
        return true;
    }

    /**
     * With the reward slot on, callBack succeeds only once the reward ad has been watched and
     * closed, and this returns true. Otherwise callBack succeeds at once and this returns false.
     */
    public static boolean showAdRewardAddDevice(Activity activity, final MyCallBack<?> callBack) {
        if (!RemoteConfig.isParamTrue(SmartPref.AD_REWARD_ADD_DEVICE) || !MyApp.isAllowShowAd()) {
            callBack.onSuccess(null);
            return false;
        }
        TTRewardVideoAd ad = TTAdSdk.createAdNative(activity).loadRewardVideoAd();
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            private boolean rewarded = false;

            @Override
            public void onRewardVerify() {
                rewarded = true;
            }

            @Override
            public void onAdClose() {
                // The next screen opens after the ad is gone, and only if the reward was earned.
                if (rewarded) {
                    callBack.onSuccess(null);
                }
            }
        });
        ad.showRewardVideoAd(activity);
        return true;
    }

    /**
     * mode 2 puts a banner at the bottom of the activity's content; 0 shows none.
     */
    public void onCreate(Activity activity, int mode) {
        if (mode != MODE_BANNER) {
            return;
        }
        final TTNativeExpressAd banner = TTAdSdk.createAdNative(activity).loadNativeExpressAd(1).get(0);
        // Disliking the banner removes it from the screen.
        banner.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtils.dTag(TAG, "banner disliked: " + value);
                banner.destroy();
            }

            @Override
            public void onCancel() {
                // No reason was chosen, so the banner stays.
            }

            @Override
            public void onShow() {
                // The reason list is up; the banner stays until one is chosen.
            }
        });
        banner.render();
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(banner.getExpressAdView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Asks for the manifest's permissions that are not granted yet: the runtime ones, since the
     * others are granted at install. Nothing is asked when all are granted, or below Android 6.
     */
    public void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] requested;
        try {
            requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.eTag(TAG, e);
            return;
        }
        if (requested == null) {
            return;
        }

        List<String> missing = new ArrayList<>();
        for (String permission : requested) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Covers the activity's content with the splash. callBack succeeds once, when the splash is
     * skipped or its time is up; at once when ads are not allowed.
     */
    public void loadSplash(Activity activity, final MyCallBack<Object> callBack) {
        if (!MyApp.isAllowShowAd()) {
            callBack.onSuccess(null);
            return;
        }
        TTSplashAd ad = TTAdSdk.createAdNative(activity).loadSplashAd();
        final View splashView = ad.getSplashView();
        final FrameLayout content = activity.findViewById(android.R.id.content);
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable close = new Runnable() {
            private boolean closed = false;

            @Override
            public void run() {
                if (closed) {
                    return;
                }
                closed = true;
                handler.removeCallbacks(this);
                content.removeView(splashView);
                callBack.onSuccess(null);
            }
        };
        ad.setSplashInteractionListener(new TTSplashAd.SplashInteractionListener() {
            @Override
            public void onAdSkip() {
                close.run();
            }
        });
        content.addView(splashView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.postDelayed(close, SPLASH_DURATION_MS);
    }

    /**
     * Shows an interstitial while ads are allowed; callBack, when given, succeeds as it closes.
     */
    public void loadNewInterAd(Activity activity, final MyCallBack<?> callBack) {
        if (!MyApp.isAllowShowAd()) {
            return;
        }
        TTInteractionAd ad = TTAdSdk.createAdNative(activity).loadInteractionAd();
        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        });
        ad.showInteractionAd(activity);
    }

    /**
     * Hands STREAM_AD_COUNT feed ads to callBack; the caller places and renders them.
     */
    public void loadStreamAd(Activity activity, MyCallBack<List<TTNativeExpressAd>> callBack) {
        callBack.onSuccess(TTAdSdk.createAdNative(activity).loadNativeExpressAd(STREAM_AD_COUNT));
    }
}
