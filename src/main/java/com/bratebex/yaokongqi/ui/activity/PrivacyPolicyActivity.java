/*
 * Displays the bundled privacy policy HTML in a WebView, with the app name filled into it. Opened
 * with EXTRA_CONFIRM set, it shows accept and decline buttons. Accepting returns RESULT_OK to the
 * caller, either at once or after the splash flow posts SplashEvent.TYPE_DONE. Declining, back and
 * the back icon all finish without a result. The exit animation follows the mode: it slides down
 * in confirm mode and to the right otherwise.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ad.SmartAd;
import com.bratebex.yaokongqi.events.SplashEvent;
import com.bratebex.yaokongqi.ui.dialog.LoadingDialog;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;
import com.bratebex.yaokongqi.utils.LoadingActivityTask;

import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PrivacyPolicyActivity extends BaseActivity {
    private View mActionBarLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before the layout and EventBus registration when verifyIntent() fails.
        if (!verifyIntent()) {
            return;
        }
        setContentView(R.layout.activity_privacy_policy);
        preData();
        initView();

        EventBus.getDefault().register(this);
    }

    public static final String EXTRA_CONFIRM = "EXTRA_CONFIRM";
    /**
     * Stays false unless the intent sets the extra, and then the confirm buttons are hidden.
     */
    private boolean mConfirm = false;

    private void preData() {
        Intent data = getIntent();
        if (data == null) {
            finish(false);
            return;
        }
        mConfirm = data.getBooleanExtra(EXTRA_CONFIRM, false);
    }

    private LoadingDialog mLoadingDialog;
    private WebView mWebView;

    private void initView() {
        mActionBarLeft = findViewById(R.id.iv_back);
        mActionBarLeft.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                // Closes without setResult, so a caller waiting for a result gets RESULT_CANCELED.
                finish(false);
                if (mConfirm) {
                    overridePendingTransition(R.anim.stay_here, R.anim.out_to_bottom);
                } else {
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        });

        // The accept and decline buttons are shown only in confirm mode.
        findViewById(R.id.confirm).setVisibility(mConfirm ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_left).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                // Declining finishes like back, with no result set, and MainActivity then closes
                // itself.
                finish(false);
                if (mConfirm) {
                    overridePendingTransition(R.anim.stay_here, R.anim.out_to_bottom);
                } else {
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                // When showSplashAd returns true, acceptance instead arrives through onMsgEvent
                // once a SplashEvent of TYPE_DONE is posted.
                if (SmartAd.showSplashAd(PrivacyPolicyActivity.this)) {
                    return;
                }
                gotoNext();
            }
        });

        // Shown while the page loads and dismissed in onPageFinished.
        mLoadingDialog = new LoadingDialog(this);
        mWebView = findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) mLoadingDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Taps on plain or image links are handed to another app via ACTION_VIEW, while
                // other navigations, or any with no hit result, load inside this WebView;
                // returning true tells the WebView the load is already handled.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (hit != null) {
                    int hitType = hit.getType();
                    if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        PrivacyPolicyActivity.this.startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is on for the page, and the utf-8 default matches the encoding used when the
        // asset is read.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The first Runnable builds the HTML string; the second shows the loading dialog and hands
        // that string to the WebView.
        LoadingActivityTask.start(PrivacyPolicyActivity.this, new Runnable() {
            @Override
            public void run() {
                try {
                    // The \A delimiter matches only the start of input, so the whole asset comes
                    // back as one token, and an empty file yields an empty string.
                    Scanner s = new Scanner(getAssets().open("privacy_policy.html"), "utf-8").useDelimiter("\\A");
                    mPrivacyPolicyHtml = s.hasNext() ? s.next() : ""; // 转为String
                    s.close();
                    // The file is used as a format string with the app name as its one argument,
                    // so a literal percent sign in it has to be written as %%.
                    mPrivacyPolicyHtml = String.format(mPrivacyPolicyHtml, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Guarded so the dialog is not shown on an activity that is already finishing.
                if (!isFinishing()) mLoadingDialog.show();
                mWebView.loadData(mPrivacyPolicyHtml, "text/html; charset=utf-8", "utf-8");
            }
        });
    }

    /**
     * Written by the first Runnable and read by the second; it starts empty.
     */
    private String mPrivacyPolicyHtml = "";

    private void gotoNext() {
        // The result is set before finish so it reaches MainActivity's onActivityResult.
        setResult(RESULT_OK);
        finish(false);
        overridePendingTransition(R.anim.stay_here, R.anim.out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, matching the back icon so no
        // result is set.
        finish(false);
        if (mConfirm) {
            overridePendingTransition(R.anim.stay_here, R.anim.out_to_bottom);
        } else {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onMsgEvent(SplashEvent event) {
        // TYPE_DONE is posted when the splash finishes. It is ignored unless this screen is in
        // confirm mode.
        if (event.type == SplashEvent.TYPE_DONE) {
            if (mConfirm) gotoNext();
        }
    }
}
