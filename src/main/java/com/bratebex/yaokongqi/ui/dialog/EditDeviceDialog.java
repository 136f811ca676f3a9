/*
 * Bottom-anchored, full-width dialog for managing one device that has already been added. Its
 * layout holds three panels: a main menu, a delete confirmation and a rename form. onClick
 * switches between them by making one VISIBLE and the other two GONE. Rename changes deviceAdded
 * in place, and delete removes it from mainActivity.dataSet. Both then call
 * mainActivity.adapter.notifyDataSetChanged and reSaveData before dismissing. Edit dismisses
 * instead and starts DeviceTypeActivity in edit mode. Clicks that Utils.isFastClick rejects are
 * dropped before any switch happens.
 */
package com.bratebex.yaokongqi.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.data.model.DeviceAdded;
import com.bratebex.yaokongqi.ui.activity.DeviceTypeActivity;
import com.bratebex.yaokongqi.ui.activity.MainActivity;
import com.bratebex.yaokongqi.utils.Utils;

/**
 * 编辑设备对话框
 */
public class EditDeviceDialog extends Dialog implements View.OnClickListener {
    private MainActivity mainActivity;

    /**
     * These are the three panels inside dialog_edit_device. After any panel-switching click, only
     * one of them is visible.
     */
    private View mainDialogView;
    private View delDialogView;
    private View renameDialogView;

    private Window mDialogWindow;
    private DeviceAdded deviceAdded;

    public EditDeviceDialog(MainActivity mainActivity, DeviceAdded deviceAdded) {
        super(mainActivity, R.style.BaseDialog);
        this.mainActivity = mainActivity;
        setContentView(R.layout.dialog_edit_device);
        setCanceledOnTouchOutside(true);

        mDialogWindow = this.getWindow();
        mDialogWindow.setGravity(Gravity.BOTTOM);

        mDialogWindow.setWindowAnimations(R.style.cart_dailog_anim);
        WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialogWindow.setAttributes(lp);

        this.deviceAdded = deviceAdded;
        initView();
    }

    private void initView() {
        mainDialogView = findViewById(R.id.main_dialog);
        delDialogView = findViewById(R.id.del_dialog);
        renameDialogView = findViewById(R.id.rename_dialog);
        customNameEt = findViewById(R.id.custom_name);
        // The current display name is set only as a hint, so the field starts empty. If the user
        // taps confirm without typing, the input counts as empty and nothing is renamed.
        customNameEt.setHint(deviceAdded.getDisplayName());

        findViewById(R.id.rename).setOnClickListener(this);
        findViewById(R.id.del).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.del_cancel).setOnClickListener(this);
        findViewById(R.id.del_right).setOnClickListener(this);
        findViewById(R.id.rename_cancel).setOnClickListener(this);
        findViewById(R.id.rename_right).setOnClickListener(this);
    }

    private EditText customNameEt;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // 防止快速多次点击
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rename:
                mainDialogView.setVisibility(View.GONE);
                delDialogView.setVisibility(View.GONE);
                renameDialogView.setVisibility(View.VISIBLE);
                break;

            case R.id.del:
                mainDialogView.setVisibility(View.GONE);
                delDialogView.setVisibility(View.VISIBLE);
                renameDialogView.setVisibility(View.GONE);
                break;

            case R.id.edit:
                // The dialog closes before DeviceTypeActivity is started, so it is not left
                // showing on MainActivity behind the new screen.
                dismiss();
                Intent intent = new Intent(mainActivity, DeviceTypeActivity.class);
                intent.putExtra(DeviceTypeActivity.EXTRA_UPDATE_DEVICE_ADDED_TYPE, DeviceTypeActivity.EDIT_DEVICE);
                // Opens DeviceTypeActivity in edit mode with this device's UUID.
                intent.putExtra(DeviceTypeActivity.EXTRA_EDIT_DEVICE_ADDED_UUID, deviceAdded.getUUID());
                mainActivity.startActivityByRightTransferAnim(intent);
                break;

            // Both cancel buttons go back to the main menu without touching any data.
            case R.id.del_cancel:
            case R.id.rename_cancel:
                mainDialogView.setVisibility(View.VISIBLE);
                delDialogView.setVisibility(View.GONE);
                renameDialogView.setVisibility(View.GONE);
                break;

            case R.id.rename_right:
                // Surrounding spaces are dropped: "  Kitchen  " becomes "Kitchen", while "   "
                // becomes "" and takes the empty branch below.
                String newName = customNameEt.getText().toString().trim();
                // The keyboard is hidden before the empty check, so it closes on both the empty
                // and the saving path.
                Utils.hideSoftInput(customNameEt);
                if (TextUtils.isEmpty(newName)) {
                    dismiss();
                    return;
                }

                deviceAdded.setCustomName(newName);
                // The entry is already updated in memory when the adapter redraws and reSaveData
                // runs, so both see the new custom name.
                mainActivity.adapter.notifyDataSetChanged();
                mainActivity.reSaveData();
                dismiss();

                ToastUtils.showShort("重命名成功");
                break;

            case R.id.del_right:
                // The entry is removed before the adapter redraws and reSaveData runs, so neither
                // sees the deleted device.
                mainActivity.dataSet.remove(deviceAdded);
                mainActivity.adapter.notifyDataSetChanged();
                mainActivity.reSaveData();
                dismiss();

                ToastUtils.showShort("删除成功");
                break;

            default:
                break;
        }
    }
}
