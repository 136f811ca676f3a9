package com.bratebex.yaokongqi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bratebex.yaokongqi.ad.SmartAd;
import com.bratebex.yaokongqi.ui.dialog.HintDialog;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;
import com.bratebex.yaokongqi.utils.ir.ConsumerIrManagerApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen: the custom action bar in the layout, the screen transitions and the ad
 * hooks.
 */
public class BaseActivity extends AppCompatActivity {
    private SmartAd mSmartAd;
    /**
     * Set by showBackInterAd: the slot whose interstitial shows when the screen is left by back.
     */
    private String mBackInterAdSlot;

    /**
     * False, and the screen finishes, when the intent's extras can't be read.
     */
    public boolean verifyIntent() {
        try {
            Bundle extras = getIntent() == null ? null : getIntent().getExtras();
            if (extras != null) {
                // reading the keys unparcels the extras
                extras.keySet();
            }
            return true;
        } catch (Exception e) {
            finish(false);
            return false;
        }
    }

    public void finish(boolean withAnim) {
        finish();
        if (withAnim) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    public void initCustomActionBar() {
        initCustomActionBar(null);
    }

    public void initCustomActionBar(String title) {
        initCustomActionBar(title, new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * An empty title shows the activity's label.
     */
    public void initCustomActionBar(String title, MyOnClickListener onBack) {
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(TextUtils.isEmpty(title) ? getTitle() : title);
        findViewById(R.id.iv_back).setOnClickListener(onBack);
    }

    public SmartAd getSmartAd() {
        if (mSmartAd == null) {
            mSmartAd = new SmartAd();
        }
        return mSmartAd;
    }

    /**
     * The interstitial on entering a screen.
     */
    public void showInterAd(String slot) {
        forceShowInterAd(slot);
    }

    /**
     * The interstitial on a tap.
     */
    public void forceShowInterAd(String slot) {
        if (RemoteConfig.isParamTrue(slot)) {
            getSmartAd().loadNewInterAd(this, null);
        }
    }

    /**
     * The interstitial shown when this screen is left by back.
     */
    public void showBackInterAd(String slot) {
        mBackInterAdSlot = slot;
    }

    @Override
    public void onBackPressed() {
        if (mBackInterAdSlot != null) {
            forceShowInterAd(mBackInterAdSlot);
        }
        super.onBackPressed();
    }

    public void startActivityByRightTransferAnim(Intent intent) {
        startActivityByRightTransferAnim(intent, false, true);
    }

    /**
     * checkIr is true when opening a remote: without an IR emitter a hint shows, and the screen
     * opens all the same.
     */
    public void startActivityByRightTransferAnim(Intent intent, boolean checkIr, boolean anim) {
        if (checkIr && !ConsumerIrManagerApi.getInstance().hasIrEmitter()) {
            new HintDialog(this, "设备无红外功能").show();
        }
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
