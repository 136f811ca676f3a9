/*
 * Single-button notice for a denied permission. It shows a fixed heading and content text that
 * Utils.getHighlineText builds from status_code_permission_denied, with msg as its only argument
 * and R.color.green. The left button is hidden, and the relabelled right button dismisses.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;
import com.bratebex.yaokongqi.utils.Utils;

public class PermissionDeniedDialog extends BaseDialog {

    public PermissionDeniedDialog(Context context, String msg) {
        super(context);
        setMessage("权限不足");
        View v = addView(R.layout.dialog_content_permission_confirm);
        ((TextView) v.findViewById(R.id.text)).setText(Utils.getHighlineText(mContext, R.string.status_code_permission_denied, R.color.green, new String[]{msg}));
        getNegativeButton().setVisibility(View.GONE);
        this.getPositiveButton().setText("我知道了");
        this.getPositiveButton().setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                dismiss();
            }
        });
    }
}
