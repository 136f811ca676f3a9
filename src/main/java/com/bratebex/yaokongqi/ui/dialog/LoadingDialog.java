/*
 * Non-cancelable loading dialog with a looping AnimationDrawable and an optional tip text, tied to
 * the lifecycle of the hosting BaseActivity. A LifecycleEventObserver stores each event's target
 * state in state. Once that state is DESTROYED, the observer passes the dialog to
 * Utils.dismissDialog. dismiss only closes the dialog if DESTROYED was recorded or the activity is
 * not finishing. While the activity is finishing but not yet destroyed, dismiss calls do nothing.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.utils.Utils;

public class LoadingDialog extends Dialog{
    private AnimationDrawable mAnimationDrawable;
    private TextView mTvTip;

    private BaseActivity mActivity;

    private Lifecycle.State state = null;

    private LifecycleEventObserver mObserver;

    public LoadingDialog(BaseActivity activity) {
        super(activity, R.style.LoadingDialog);

        this.mActivity = activity;
        activity.getLifecycle().addObserver(mObserver = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // A newly added observer is sent the events up to the owner's current state, so
                // state is filled in as soon as the observer is registered.
                state = event.getTargetState();
                if (event.getTargetState() == Lifecycle.State.DESTROYED) {
                    Utils.dismissDialog(LoadingDialog.this);
                }
            }
        });

        init();
    }

    private void init() {
        setContentView(R.layout.dialog_loading);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ImageView loadingIcon = findViewById(R.id.loading_icon);
        mTvTip = findViewById(R.id.tv_loading_tip);
        // The cast requires loading_icon's drawable in dialog_loading to be an AnimationDrawable.
        // The animation starts only here, and onStop stops it.
        mAnimationDrawable = (AnimationDrawable) loadingIcon.getDrawable();
        mAnimationDrawable.start();
    }

    public void setMessage(String message) {
        if (mTvTip != null) {
            mTvTip.setText(message);
        }
    }

    /**
     * A shown dialog observes the activity again; a dismissed one stops observing it, so dismissed
     * dialogs are not kept until the activity is destroyed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mActivity.getLifecycle().addObserver(mObserver);
    }

    @Override
    protected void onStop() {
        mAnimationDrawable.stop();
        mActivity.getLifecycle().removeObserver(mObserver);
        super.onStop();
    }

    @Override
    public void dismiss() {
        if (state == Lifecycle.State.DESTROYED) {
            super.dismiss();
        } else {
            if (mActivity != null && !mActivity.isFinishing()) {
                super.dismiss();
            }
        }
    }
}
