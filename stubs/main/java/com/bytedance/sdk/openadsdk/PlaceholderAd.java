/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 * This class builds the placeholder view that all ad types share.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A plain view built in code: the word 广告 in the middle and a close mark at the top right.
 */
final class PlaceholderAd {
    private static final String LABEL = "广告";
    private static final String CLOSE_MARK = "×";

    private PlaceholderAd() {
    }

    /**
     * height is in pixels, or ViewGroup.LayoutParams.MATCH_PARENT. onClose runs when the close
     * mark is tapped.
     */
    static FrameLayout build(Context context, int height, View.OnClickListener onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView label = new TextView(context);
        label.setText(LABEL);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(18);
        label.setGravity(Gravity.CENTER);
        ad.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView close = new TextView(context);
        close.setText(CLOSE_MARK);
        close.setTextColor(Color.DKGRAY);
        close.setTextSize(20);
        int padding = dp(context, 8);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(onClose);
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return ad;
    }

    /**
     * Shows the placeholder in a dialog that back and outside taps do not close. The close mark
     * dismisses it and then runs onClose, once.
     */
    static void showDialog(Activity activity, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        FrameLayout ad = build(activity, dp(activity, 250), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
                onClose.run();
            }
        });
        dialog.setContentView(ad, new ViewGroup.LayoutParams(dp(activity, 300), dp(activity, 250)));
        dialog.show();
    }

    static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
