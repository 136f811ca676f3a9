/*
 * Delete confirmation built on BaseDialog: the message line always shows dialog_delete_confirm,
 * and the caller's message goes into the text view of an inflated content layout.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratebex.yaokongqi.R;

/**
 * 删除确认对话框
 */
public class DeleteConfirmDialog extends BaseDialog {

    public DeleteConfirmDialog(Context context, CharSequence message) {
        super(context);
        setMessage(R.string.dialog_delete_confirm);
        View v = addView(R.layout.dialog_content_delete_confirm);
        ((TextView) v.findViewById(R.id.text)).setText(message);
    }
}
