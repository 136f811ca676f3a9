/*
 * Forwards a click to onMyClick only when Utils.isFastClick() returns false, unless the ignore
 * flag given at construction skips that check.
 */
package com.bratebex.yaokongqi.ui.listener;

import android.view.View;

import com.bratebex.yaokongqi.utils.Utils;

/**
 * 防止重复点击的OnClickListener
 */
public abstract class MyOnClickListener implements View.OnClickListener {
    private boolean mIgnore = false;

    public MyOnClickListener() {

    }

    public MyOnClickListener(boolean ignore) {
        this.mIgnore = ignore;
    }

    public abstract void onMyClick(View v);

    @Override
    public void onClick(View v) {
        if (mIgnore || !Utils.isFastClick()) {
            onMyClick(v);
        }
    }
}
