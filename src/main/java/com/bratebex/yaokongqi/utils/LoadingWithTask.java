package com.bratebex.yaokongqi.utils;

import android.text.TextUtils;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.ui.dialog.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一个不想阻塞UI的耗时操作
 */
public class LoadingWithTask {
    private BaseActivity mActivity;
    private Runnable mNonUiRunnable;
    private String mLoadingMsg;

    private LoadingWithTask() {}

    public LoadingWithTask(BaseActivity activity, Runnable runnable) {
        this(activity, runnable, null);
    }

    public LoadingWithTask(BaseActivity activity, Runnable runnable, String msg) {
        this.mActivity = activity;
        this.mNonUiRunnable = runnable;
        this.mLoadingMsg = msg;
    }

    /**
     * Blocks the calling thread while mNonUiRunnable runs on it. The dialog is created, shown and
     * dismissed on the UI thread.
     */
    public void start() {
//        将dialog放在数组中, 反正就不会出现"cannot refer to a non-final variable..."的错误
        final LoadingDialog[] loadingDialog = {null};
        // Set once the UI thread has built the dialog, which the wait below relies on.
        final AtomicBoolean isDialogInit = new AtomicBoolean(false);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog[0] = new LoadingDialog(mActivity);
                if (!TextUtils.isEmpty(mLoadingMsg)) loadingDialog[0].setMessage(mLoadingMsg);
                if (!mActivity.isFinishing()) loadingDialog[0].show();
                isDialogInit.set(true);
            }
        });
        // After the work, even when it throws, spin until the dialog exists so the dismiss posted
        // next never sees a null entry. A dialog built while finishing is never shown or dismissed.
        try {
            mNonUiRunnable.run();
        } finally {
            while (!isDialogInit.get()) Thread.yield();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.isFinishing()) loadingDialog[0].dismiss();
                }
            });
        }
    }

    public static void start(BaseActivity activity, Runnable runnable, String msg) {
        new LoadingWithTask(activity, runnable, msg).start();
    }

    public static void start(BaseActivity activity, Runnable runnable) {
        start(activity, runnable, null);
    }
}
