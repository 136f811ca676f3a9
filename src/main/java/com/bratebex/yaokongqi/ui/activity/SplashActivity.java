/*
 * Turns the success callback of the ad layer's loadSplash into a finish plus a SplashEvent that
 * PrivacyPolicyActivity listens for to complete acceptance.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.os.Bundle;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.events.SplashEvent;
import com.bratebex.yaokongqi.utils.MyCallBack;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the splash ad. When its callback succeeds, the screen closes and posts SplashEvent.TYPE_DONE.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        getSmartAd().loadSplash(this, new MyCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                gotoMainPage();
            }
        });
    }

    private void gotoMainPage() {
        // Despite the method name, no activity is started: the screen beneath shows again once
        // this one finishes, and the event is posted afterwards.
        finish();
        EventBus.getDefault().post(new SplashEvent(SplashEvent.TYPE_DONE));
    }
}
