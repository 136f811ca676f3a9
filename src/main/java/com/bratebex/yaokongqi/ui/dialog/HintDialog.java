/*
 * Single-button notice built on BaseDialog: the left button is hidden and the right one just
 * dismisses. When a TaskResult with a non-empty desc is given, that desc is shown instead of the
 * supplied string or string resource.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bratebex.yaokongqi.data.model.TaskResult;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;

/**
 * 提示对话框
 */
public class HintDialog extends BaseDialog {

    public HintDialog(Context context) {
        // Starts with an empty message, which callers can replace later with setMessage.
        this(context, "");
    }

    public HintDialog(Context context, int msgId) {
        // Goes to the int overload, so msgId is used as a string resource id because result is
        // null.
        this(context, null, msgId);
    }

    public HintDialog(Context context, TaskResult result, int msgId) {
        super(context);
        if (result != null && !TextUtils.isEmpty(result.desc)) {
            setMessage(result.desc);
        } else {
            setMessage(msgId);
        }
        getNegativeButton().setVisibility(View.GONE);
        this.getPositiveButton().setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                dismiss();
            }
        });
    }

    public HintDialog(Context context, String message) {
        // Goes to the String overload, so message is shown because result is null.
        this(context, null, message);
    }

    public HintDialog(Context context, TaskResult result, String message) {
        super(context);
        if (result != null && !TextUtils.isEmpty(result.desc)) {
            setMessage(result.desc);
        } else {
            setMessage(message);
        }
        getNegativeButton().setVisibility(View.GONE);
        this.getPositiveButton().setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                dismiss();
            }
        });
    }
}
