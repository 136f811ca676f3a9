/*
 * Bottom-anchored, full-width dialog that offers two ways to supply an image for an AI task:
 * taking a camera shot or choosing an existing photo. The constructor sets up the content and
 * window and then calls initView. initView wires both choices to onClick, which dismisses the
 * dialog and opens AiResultActivity through the activity's startActivityByRightTransferAnim.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.data.model.AiType;
import com.bratebex.yaokongqi.ui.activity.AiResultActivity;
import com.bratebex.yaokongqi.utils.Utils;

/**
 * AI选择照片对话框
 */
public class AiSelectImgDialog extends Dialog implements View.OnClickListener {
    /**
     * This activity serves as the dialog's context and launches AiResultActivity, so it must stay
     * usable for as long as the dialog can be clicked.
     */
    private BaseActivity activity;
    private Window mDialogWindow;
    /**
     * Read on every option click through getId(), so it must not be null when either choice is
     * tapped.
     */
    private AiType aiType;

    public AiSelectImgDialog(BaseActivity activity, AiType aiType) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_select_img);
        setCanceledOnTouchOutside(true);

        mDialogWindow = this.getWindow();
        mDialogWindow.setGravity(Gravity.BOTTOM);

        mDialogWindow.setWindowAnimations(R.style.cart_dailog_anim);
        WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
        // Full width together with BOTTOM gravity spans the screen edge to edge along the bottom,
        // and the window animation plays on show and dismiss.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialogWindow.setAttributes(lp);

        this.aiType = aiType;
        initView();
    }

    private void initView() {
        findViewById(R.id.select_camera).setOnClickListener(this);
        findViewById(R.id.select_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Null views are ignored before the fast-click check runs.
        if (v == null) {
            return;
        }
        // 防止快速多次点击
        if (Utils.isFastClick()) {
            return;
        }

        // Both branches send the same extras except EXTRA_IMG_SELECT_TYPE, which is
        // SELECT_TYPE_CAMERA for the camera and SELECT_TYPE_PHOTO for a photo. EXTRA_AI_TYPE
        // carries aiType's id in both.
        switch (v.getId()) {
            case R.id.select_camera:
                dismiss();
                Intent intent = new Intent(activity, AiResultActivity.class);
                intent.putExtra(AiResultActivity.EXTRA_IMG_SELECT_TYPE, AiResultActivity.SELECT_TYPE_CAMERA);
                intent.putExtra(AiResultActivity.EXTRA_AI_TYPE, aiType.getId());
                activity.startActivityByRightTransferAnim(intent);
                break;

            case R.id.select_photo:
                dismiss();
                intent = new Intent(activity, AiResultActivity.class);
                intent.putExtra(AiResultActivity.EXTRA_IMG_SELECT_TYPE, AiResultActivity.SELECT_TYPE_PHOTO);
                intent.putExtra(AiResultActivity.EXTRA_AI_TYPE, aiType.getId());
                activity.startActivityByRightTransferAnim(intent);
                break;

            default:
                break;
        }
    }
}
