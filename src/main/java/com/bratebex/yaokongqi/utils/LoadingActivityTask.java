/*
 * Shows a LoadingDialog on the calling activity, then runs the given Runnable on a NonBlockTask
 * background thread, optionally synchronized on a lock class. When that work ends, NonBlockTask
 * posts a LoadingRunnable to the UI thread, which dismisses the dialog and then runs the optional
 * UI Runnable. Each static start overload builds one instance and calls start() at once. start()
 * creates and shows the dialog on the calling thread. When the background Runnable is a
 * NonBlockTask.CanCancelUiRunnable, cancelling it suppresses the UI callback and also closes the
 * dialog through LoadingRunnable.onCancel.
 */
package com.bratebex.yaokongqi.utils;

import android.text.TextUtils;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.ui.dialog.LoadingDialog;
import com.bratebex.yaokongqi.utils.okhttp.OkHttpManager;

/**
 * 异步加载数据时显示{@link LoadingDialog}
 *
 */
public class LoadingActivityTask {
    private LoadingDialog mDialog;
    private BaseActivity mActivity;
    private Runnable mNonUiRunnable;
    private Runnable mUiRunnable;
    private NonBlockTask mNonBlockTask;
    /**
     * Optional dialog text; a null or empty value leaves the dialog's message unset.
     */
    private String loadingMsg;
    /**
     * Passed on to NonBlockTask, which synchronizes on this Class object, so tasks sharing it run
     * one at a time; null means no locking.
     */
    private Class mLockClass;

    private LoadingActivityTask(BaseActivity activity, Runnable runnable) {
        this.mActivity = activity;
        mNonUiRunnable = runnable;
    }

    private LoadingActivityTask(BaseActivity activity, Runnable runnable, Runnable uiRunnable) {
        this.mActivity = activity;
        mNonUiRunnable = runnable;
        this.mUiRunnable = uiRunnable;
    }

    private LoadingActivityTask(BaseActivity activity, Runnable runnable, Class lockClass) {
        this.mActivity = activity;
        mNonUiRunnable = runnable;
        this.mLockClass = lockClass;
    }

    private LoadingActivityTask(BaseActivity activity, Runnable runnable, Runnable uiRunnable, Class lockClass) {
        this.mActivity = activity;
        mNonUiRunnable = runnable;
        this.mUiRunnable = uiRunnable;
        this.mLockClass = lockClass;
    }

    public void start() {
        mDialog = new LoadingDialog(mActivity);
        if (!TextUtils.isEmpty(loadingMsg)) {
            mDialog.setMessage(loadingMsg);
        }
        mDialog.show();
        // Runs on the UI thread after the background work finishes; it closes the dialog before
        // running mUiRunnable.
        LoadingRunnable loadingRunnable = new LoadingRunnable(mActivity, mDialog, mUiRunnable);
//        添加监听, 在非UI线程取消后, 保证UI线程能取消加载画面
        if (mNonUiRunnable instanceof NonBlockTask.CanCancelUiRunnable) ((NonBlockTask.CanCancelUiRunnable) mNonUiRunnable).setUiRunnableCancelListener(loadingRunnable);
        mNonBlockTask = new NonBlockTask(mNonUiRunnable, loadingRunnable, mLockClass);
        mNonBlockTask.start();
    }

    private void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
        // When called before start(), the dialog does not exist yet, so the message is only stored
        // here and applied in start(); once the dialog exists it is also pushed to it.
        if (null != mDialog) mDialog.setMessage(loadingMsg);
    }

    public static void start(BaseActivity activity, Runnable runnable) {
        new LoadingActivityTask(activity, runnable).start();
    }

    public static void start(BaseActivity activity, Runnable runnable, Runnable uiRunnable) {
        new LoadingActivityTask(activity, runnable, uiRunnable).start();
    }

    public static void start(BaseActivity activity, Runnable runnable, Class lockClass) {
        new LoadingActivityTask(activity, runnable, lockClass).start();
    }

    public static void start(BaseActivity activity, Runnable runnable, Runnable uiRunnable, Class lockClass) {
        new LoadingActivityTask(activity, runnable, uiRunnable, lockClass).start();
    }

    public static void start(BaseActivity activity, Runnable runnable, Runnable uiRunnable, Class lockClass, String msg) {
        LoadingActivityTask task = new LoadingActivityTask(activity, runnable, uiRunnable, lockClass);
        task.setLoadingMsg(msg);
        task.start();
    }

    private static class LoadingRunnable implements Runnable, NonBlockTask.UiRunnableCancelListener {
        private BaseActivity mActivity;
        private LoadingDialog mDialog;
        private Runnable mUiRunnable;

        LoadingRunnable(BaseActivity activity, LoadingDialog dialog, Runnable runnable) {
            this.mActivity = activity;
            this.mDialog = dialog;
            this.mUiRunnable = runnable;
        }

        @Override
        public void run() {
            // Skipped while the activity is finishing; mUiRunnable still runs in that case.
            if (!mActivity.isFinishing()) mDialog.dismiss();
            if (null != mUiRunnable) mUiRunnable.run();
        }

        @Override
        public void onCancel() {
            // onCancel may be called off the UI thread by whoever cancels the task, so the
            // dismissal is posted to the main handler.
            OkHttpManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissDialog(mDialog);
                }
            });
        }
    }
}
