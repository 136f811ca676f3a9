/*
 * Lets the user pick one of five device types from a grid as the first step of adding or editing a
 * device. Intent extras set the mode, which is add by default or edit with a device UUID. A grid
 * tap forwards the chosen type id, that mode and that UUID to DeviceBrandActivity, but only once
 * SmartAd.showAdRewardAddDevice calls back with success. The screen closes itself when an
 * AddDeviceEvent or EditDeviceEvent arrives; MainActivity handles the same events to store the
 * result.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ad.SmartAd;
import com.bratebex.yaokongqi.data.model.DeviceType;
import com.bratebex.yaokongqi.events.AddDeviceEvent;
import com.bratebex.yaokongqi.events.EditDeviceEvent;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.utils.MyCallBack;
import com.bratebex.yaokongqi.utils.Utils;
import com.bratebex.yaokongqi.utils.abslistview.BaseCommonAdapter;
import com.bratebex.yaokongqi.utils.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTypeActivity extends BaseActivity {
    private List<DeviceType> dataSet = new ArrayList<>();
    private BaseCommonAdapter<DeviceType> adapter;
    private GridView gridView;

    /**
     * Runs on the main thread, so finish() is called from the UI thread whichever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDevice(AddDeviceEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDevice(EditDeviceEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When verifyIntent() fails, nothing below runs: no layout, no grid and no EventBus
        // registration.
        if (!verifyIntent()) {
            return;
        }
        setContentView(R.layout.activity_device_type);
        preData();
        initCustomActionBar();
        initData();
        initView();
        initAd();

        EventBus.getDefault().register(this);
    }

    /**
     * Passed on to DeviceBrandActivity unchanged; it stays ADD_DEVICE (0) when the intent carries
     * no mode extra.
     */
    private int updateDeviceAddedType = 0;//更新已添加的设备。0表示新增，1表示编辑
    /**
     * Replaced only in edit mode; in add mode it is forwarded with its initial value.
     */
    private String deviceAddedUUID = "";
    public static final String EXTRA_UPDATE_DEVICE_ADDED_TYPE = "EXTRA_UPDATE_DEVICE_ADDED_TYPE";
    public static final String EXTRA_EDIT_DEVICE_ADDED_UUID = "EXTRA_EDIT_DEVICE_ADDED_UUID";
    public static final int ADD_DEVICE = 0;
    public static final int EDIT_DEVICE = 1;
    private void preData() {
        Intent data = getIntent();
        if (data == null) {
            finish(false);
            return;
        }
        updateDeviceAddedType = data.getIntExtra(EXTRA_UPDATE_DEVICE_ADDED_TYPE, ADD_DEVICE);
        if (updateDeviceAddedType == EDIT_DEVICE) {
            // getStringExtra returns null when the extra is absent, so an edit intent without a
            // UUID forwards null.
            deviceAddedUUID = data.getStringExtra(EXTRA_EDIT_DEVICE_ADDED_UUID);
        }
    }

    /**
     * The order is fixed as TV, STB, Box, Air, Pro, and a grid position indexes straight into this
     * list, so position 3 picks Air.
     */
    private void initData() {
        dataSet.clear();
        dataSet.add(new DeviceType(DeviceType.TV.ID));
        dataSet.add(new DeviceType(DeviceType.STB.ID));
        dataSet.add(new DeviceType(DeviceType.Box.ID));
        dataSet.add(new DeviceType(DeviceType.Air.ID));
        dataSet.add(new DeviceType(DeviceType.Pro.ID));
    }

    private void initView() {
        gridView = findViewById(R.id.grid_view);
        // Each cell takes its label and icon from the DeviceType itself, so nothing else needs to
        // change when a type is added here.
        adapter = new BaseCommonAdapter<DeviceType>(DeviceTypeActivity.this, dataSet, R.layout.grid_view_type) {
            @Override
            public void convert(ViewHolder holder, DeviceType deviceType) {
                TextView name = holder.getView(R.id.device_name);
                ImageView icon = holder.getView(R.id.type_icon);
                name.setText(deviceType.getTypeName());
                icon.setImageResource(deviceType.getTypeIcon());
            }
        };
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps for which Utils.isFastClick() reports true are dropped before any ad or
                // navigation.
                if (Utils.isFastClick()) {
                    return;
                }
                // Navigation happens only inside onSuccess; the boolean returned here only decides
                // an early return, and nothing follows in either branch.
                if (SmartAd.showAdRewardAddDevice(DeviceTypeActivity.this, new MyCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Intent intent = new Intent(DeviceTypeActivity.this, DeviceBrandActivity.class);
                        // position is final so the callback, which may run later, still reads the
                        // tapped entry; dataSet is not changed after initData, so the index stays
                        // valid.
                        intent.putExtra(DeviceBrandActivity.EXTRA_DEVICE_TYPE_ID, dataSet.get(position).getId());
                        intent.putExtra(EXTRA_UPDATE_DEVICE_ADDED_TYPE, updateDeviceAddedType);
                        intent.putExtra(EXTRA_EDIT_DEVICE_ADDED_UUID, deviceAddedUUID);
                        startActivityByRightTransferAnim(intent);
                    }
                })) {
                    return;
                }
            }
        });
    }

    private void initAd() {
        // Shows the interstitial keyed by SmartPref.AD_INTERSTITIAL_HOME2DT each time this screen
        // is created.
        showInterAd(SmartPref.AD_INTERSTITIAL_HOME2DT);
    }
}
