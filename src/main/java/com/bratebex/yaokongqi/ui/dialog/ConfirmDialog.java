/*
 * BaseDialog that only sets the given message, with both buttons left at BaseDialog's defaults.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.content.Context;

public class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(Context context, CharSequence message) {
        super(context);

        setMessage(message);
    }
}
