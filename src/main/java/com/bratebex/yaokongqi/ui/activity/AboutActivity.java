/*
 * Shows the about screen with the app's version name read from the package manager.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;

public class AboutActivity extends BaseActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When verifyIntent fails the activity stops here, with no layout or action bar set.
        if (!verifyIntent()) {
            return;
        }

        setContentView(R.layout.activity_about);
        initCustomActionBar();
        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.version);
        // Fallback text kept when the package lookup throws, so the label still shows a value.
        String versionName = "未知";
        try {
            // Flags 0 ask only for basic package info, which is enough for versionName.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        textView.setText(String.format("版本：%s", versionName));
    }
}
