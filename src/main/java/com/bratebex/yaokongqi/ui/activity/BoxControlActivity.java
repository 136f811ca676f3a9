/*
 * Drives a set-top box remote screen for one stored device. onCreate reads the device from the
 * intent, builds a brand-specific RemoteControlDataSend, then registers twelve buttons with it by
 * view id alone, with no local state kept. The five navigation pad buttons also get a touch
 * listener that swaps one shared image to show which part of the pad is pressed; it returns false
 * so the sender's registration still receives the event. Ads are set up last, as on the other
 * remote screens.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.data.model.DeviceAdded;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.bratebex.yaokongqi.utils.RemoteControlDataSend;

public class BoxControlActivity extends BaseActivity implements View.OnTouchListener {

    private DeviceAdded deviceAdded;
    private RemoteControlDataSend remoteControlDataSend;

    private View navTop;
    private View navBottom;
    private View navLeft;
    private View navRight;
    private View navCenter;
    private ImageView nav;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When verifyIntent fails, onCreate returns before the layout or any field is set up.
        if (!verifyIntent()) {
            return;
        }

        setContentView(R.layout.activity_box_control);

        // preData has to run before the action bar title and initListener, which use deviceAdded
        // and remoteControlDataSend.
        preData();
        initCustomActionBar(deviceAdded.getDisplayName());
        initView();
        initListener();
        initAd();
    }

    /**
     * Each id is registered with no listener, so what a press does is left entirely to
     * RemoteControlDataSend.
     */
    private void initListener() {
        remoteControlDataSend.register(R.id.nav_back_iv);
        remoteControlDataSend.register(R.id.nav_exit_iv);
        remoteControlDataSend.register(R.id.nav_menu_iv);
        remoteControlDataSend.register(R.id.nav_home_iv);
        remoteControlDataSend.register(R.id.nav_center);
        remoteControlDataSend.register(R.id.nav_left);
        remoteControlDataSend.register(R.id.nav_right);
        remoteControlDataSend.register(R.id.nav_bottom);
        remoteControlDataSend.register(R.id.nav_top);
        remoteControlDataSend.register(R.id.power_iv);
        remoteControlDataSend.register(R.id.reduce_iv);
        remoteControlDataSend.register(R.id.add_iv);

    }

    private void preData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish(false);
            return;
        }
        // The device arrives as a JSON string extra and is parsed with the shared Gson instance.
        deviceAdded = GsonUtil.getGson().fromJson(intent.getStringExtra(MainActivity.EXTRA_DEVICE_ADDED_DATA), DeviceAdded.class);
        // Created once per screen with the device brand and used for every registration.
        remoteControlDataSend = new RemoteControlDataSend(this, deviceAdded.getDeviceBrand());

    }

    /**
     * All five pad views feed the single nav image, so only one pressed image can show at a time.
     */
    private void initNav() {
        nav = findViewById(R.id.nav);
        navTop = findViewById(R.id.nav_top);
        navBottom = findViewById(R.id.nav_bottom);
        navLeft = findViewById(R.id.nav_left);
        navRight = findViewById(R.id.nav_right);
        navCenter = findViewById(R.id.nav_center);

        navTop.setOnTouchListener(this);
        navBottom.setOnTouchListener(this);
        navLeft.setOnTouchListener(this);
        navRight.setOnTouchListener(this);
        navCenter.setOnTouchListener(this);
    }

    private void initView() {
        initNav();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.nav_top:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_bottom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa3);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa4);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_center:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.heiyuanx);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            default:
        }
        // Returning false leaves the event unconsumed, so the view keeps its normal touch and
        // click handling.
        return false;
    }


    /**
     * Entry interstitial, then the banner, then the back-to-home interstitial.
     */
    private void initAd() {
        /* -----------interstitial ad-------*/ {
            showInterAd(SmartPref.AD_INTERSTITIAL_HOME2RC);
        }

        /* ----------banner ad---------- */ {
            // The banner is off unless the remote config parameter is true; the default is false.
            boolean showAdBanner = RemoteConfig.isParamTrue(SmartPref.AD_BANNER_REMOTE_CONTROL, false);
            getSmartAd().onCreate(this, showAdBanner ? 2 : 0);
            getSmartAd().requestPermission(this);
        }

        {
            /* -------back to home interstitial ad -------- */
            showBackInterAd(SmartPref.AD_INTERSTITIAL_RC_BACK_HOME);
        }
    }
}
