/*
 * Shared modal dialog shell with a message line, a content container that subclasses fill through
 * addView, and a left and right button pair exposed as the negative and positive buttons. Touching
 * outside and the default cancel path do nothing, so Back is handled only by onKey. The left
 * button dismisses by default until a caller sets a new listener, and no listener is set on the
 * right button here. show and dismiss swallow any exception, so callers never see a failure from
 * them.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {
    private static final String TAG = BaseDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    private TextView mMessage;
    /**
     * Public so subclasses and callers can change the container and buttons directly, as
     * HintDialog and PermissionDeniedDialog do.
     */
    public LinearLayout mContentView;
    public TextView mBtnLeft;
    public TextView mBtnRight;
    public final Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.mContext = context;

        setContentView(R.layout.dialog_base);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);

        this.mMessage = findViewById(R.id.message);
        this.mContentView = findViewById(R.id.content);
        this.mBtnLeft = findViewById(R.id.btn_left);
        this.mBtnRight = findViewById(R.id.btn_right);

        // This default is replaced if a caller later sets its own listener on getNegativeButton().
        this.getNegativeButton().setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessage(CharSequence message) {
        this.mMessage.setText(message);
    }

    public void setMessage(int resId) {
        this.mMessage.setText(resId);
    }

    public TextView getPositiveButton() {
        return this.mBtnRight;
    }

    public TextView getNegativeButton() {
        return this.mBtnLeft;
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only Back's non-UP events are consumed, and only its release dismisses; other keys pass
        // through to the window.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public View addView(View v) {
        this.mContentView.addView(v);
        return v;
    }

    public View addView(int res) {
        // No parent is passed to inflate, so layout_ attributes on the inflated layout's root are
        // not applied. mContentView then gives the view its default layout params.
        return addView(getLayoutInflater().inflate(res, null));
    }

    public void removeAllViews() {
        this.mContentView.removeAllViews();
    }
}
