/*
 * A settings screen whose rows each open another screen with the right-slide transition.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;

/**
 * Two rows: about, and the privacy policy to read (not confirm mode).
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Runs after setContentView because it looks up the title and back views in that layout;
        // with no title given, the activity's label shows and back calls onBackPressed.
        initCustomActionBar();
        initView();
    }

    private void initView() {
        findViewById(R.id.about).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                // The one-argument overload opens the screen with no IR check and with the slide
                // animation.
                startActivityByRightTransferAnim(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });
        findViewById(R.id.privacy_policy).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                Intent intent = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
                // The extra is set to false explicitly, so the policy screen opens for reading
                // only.
                intent.putExtra(PrivacyPolicyActivity.EXTRA_CONFIRM, false);
                startActivityByRightTransferAnim(intent);
            }
        });
    }
}
