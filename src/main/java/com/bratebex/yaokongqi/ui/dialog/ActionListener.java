package com.bratebex.yaokongqi.ui.dialog;

/**
 * Callback pair for a dialog's confirm and cancel buttons. Each method receives the dialog whose
 * button was clicked.
 */
public interface ActionListener {
    /**
     * 处理确认按钮的点击事件, 执行其他操作
     *
     * @param dialog 点击了按钮的对话框
     */
    void onDoneClick(BaseDialogFragment dialog);

    /**
     * 处理取消按钮的点击事件, 执行其他操作
     *
     * @param dialog 点击了按钮的对话框
     */
    void onCancelClick(BaseDialogFragment dialog);
}
