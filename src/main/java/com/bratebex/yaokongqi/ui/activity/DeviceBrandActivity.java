/*
 * Lists the brands for one device type so the user can pick one when adding or editing a device.
 * preData reads the type and mode from the intent and builds the brand list from that type's JSON
 * asset file. Tapping a normal entry posts an add or edit event on the default EventBus and closes
 * the screen, leaving the listening screen to act on it. When the remote config flag is on, loaded
 * stream ads are mixed into the same list and drawn as extra entries.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.data.model.DeviceBrand;
import com.bratebex.yaokongqi.data.model.DeviceBrandFileDetail;
import com.bratebex.yaokongqi.data.model.DeviceType;
import com.bratebex.yaokongqi.events.AddDeviceEvent;
import com.bratebex.yaokongqi.events.EditDeviceEvent;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.adapter.DeviceBrandAdapter;
import com.bratebex.yaokongqi.utils.MyCallBack;
import com.bratebex.yaokongqi.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;

public class DeviceBrandActivity extends BaseActivity {
    private static final String TAG = DeviceBrandActivity.class.getSimpleName();

    public static final String EXTRA_DEVICE_TYPE_ID = "EXTRA_DEVICE_TYPE_ID";

    /**
     * Backs the adapter; it is filled in preData before initView hands it to the adapter.
     */
    private List<DeviceBrand> dataSet = new ArrayList<>();
    private ListView listView;
    private DeviceBrandAdapter adapter;
    /**
     * Defaults to the TV type and is replaced from the intent extra in preData.
     */
    private DeviceType deviceType = new DeviceType(DeviceType.TV.ID);
    /**
     * Stays empty unless the mode is EDIT_DEVICE; it is only sent in the edit event.
     */
    private String deviceAddedUUID = "";

    /**
     * ADD_DEVICE adds a new device; EDIT_DEVICE edits the device whose UUID came in the intent.
     */
    private int updateDeviceAddedType = DeviceTypeActivity.ADD_DEVICE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!verifyIntent()) {
            return;
        }

        setContentView(R.layout.activity_device_brand);

        // preData must run before the title and initView, which read deviceType and the filled
        // dataSet.
        preData();
        initCustomActionBar(deviceType.getTypeName());
        initView();
        initData();
    }

    private void preData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish(false);
            return;
        }

        // A missing extra falls back to ADD_DEVICE.
        updateDeviceAddedType = intent.getIntExtra(DeviceTypeActivity.EXTRA_UPDATE_DEVICE_ADDED_TYPE, DeviceTypeActivity.ADD_DEVICE);

        if (updateDeviceAddedType == DeviceTypeActivity.EDIT_DEVICE) {
            deviceAddedUUID = intent.getStringExtra(DeviceTypeActivity.EXTRA_EDIT_DEVICE_ADDED_UUID);
        }

        int deviceID = intent.getIntExtra(EXTRA_DEVICE_TYPE_ID, DeviceType.TV.ID);
        deviceType = new DeviceType(deviceID);

        String json = null;
        try {
            // read the whole asset file into one string
            Scanner scanner = new Scanner(getAssets().open(deviceType.getAssetsFileName()), "utf-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                json = scanner.next();
            }
            scanner.close();

            // An empty or missing file closes the screen instead of showing an empty list.
            if (TextUtils.isEmpty(json)) {
                finish(false);
                return;
            }

            DeviceBrandFileDetail detail = new Gson().fromJson(json, DeviceBrandFileDetail.class);
            // Cleared before filling so the list holds exactly the brands from this file.
            dataSet.clear();

            DeviceBrand deviceBrand;

            for (DeviceBrandFileDetail.BrandListBean brand : detail.getBrand_list()) {
                String codeFileName = brand.getCode_filename();
                // A brand without its own code file name takes the file-level one from the asset.
                if (TextUtils.isEmpty(codeFileName)) {
                    codeFileName = detail.getCode_filename();
                }

                deviceBrand = new DeviceBrand(deviceType, codeFileName, brand.getCn_name(), brand.getEn_name());
                dataSet.add(deviceBrand);
            }
        } catch (Exception e) {
            finish(false);
        }
    }

    private void initData() {
        addStreamAds();
    }

    private void initView() {
        listView = findViewById(R.id.list_view);
        adapter = new DeviceBrandAdapter(this, dataSet);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.list_empty_view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when Utils.isFastClick() reports true, so one burst of taps posts
                // at most one event.
                if (Utils.isFastClick()) {
                    return;
                }
                DeviceBrand deviceBrand = dataSet.get(position);
                LogUtils.dTag(TAG, deviceBrand.toString());
                // Only entries with LAYOUT_NORMAL react to a tap; other entries do nothing.
                if (deviceBrand.LAYOUT_MODE == DeviceBrand.LAYOUT_NORMAL) {

                    // ADD_DEVICE sends a new device's type, code file and names; any other mode
                    // sends an edit event carrying the UUID from the intent.
                    if (updateDeviceAddedType == DeviceTypeActivity.ADD_DEVICE) {
                        AddDeviceEvent addDeviceEvent = new AddDeviceEvent(deviceType.getId(), deviceBrand.getCodeFileName(), deviceBrand.getCnName(), deviceBrand.getEnName());
                        EventBus.getDefault().post(addDeviceEvent);
                    } else {
                        EditDeviceEvent editDeviceEvent = new EditDeviceEvent(deviceAddedUUID, deviceType.getId(), deviceBrand.getCodeFileName(), deviceBrand.getCnName(), deviceBrand.getEnName());
                        EventBus.getDefault().post(editDeviceEvent);
                    }

                    // Closes right after posting; the event carries everything the receiving
                    // screen needs.
                    finish();

                }

            }
        });
    }

    private void addStreamAds() {
        // Ads are loaded only when the remote config flag is true.
        boolean on = RemoteConfig.isParamTrue(SmartPref.AD_STREAM_CUSTOMIZE_DB_FLOW);
        if (!on) {
            return;
        }
        getSmartAd().loadStreamAd(this, new MyCallBack<List<TTNativeExpressAd>>() {
            @Override
            public void onSuccess(List<TTNativeExpressAd> ttNativeExpressAdList) {
                List<DeviceBrand> deviceBrandList = adapter.getData();
                if (ttNativeExpressAdList == null || ttNativeExpressAdList.isEmpty()) {
                    return;
                }

                int sizeOfCustomized = deviceBrandList.size();
                // With four or fewer brands only the first returned ad is used, appended at the
                // end of the list.
                if (sizeOfCustomized <= 4) {
                    TTNativeExpressAd ad = ttNativeExpressAdList.get(0);
                    deviceBrandList.add(new DeviceBrand(ad));
                    adapter.notifyDataSetChanged();
                    ad.render();
                    return;
                }

                Iterator<TTNativeExpressAd> iterator = ttNativeExpressAdList.iterator();

                // insert ads starting at index 4, then every 4 to 7 items
                int item = 4;
                // The bound uses the brand count taken before any insert, while i advances through
                // the growing list. With 10 brands: an ad goes in at 4; a step of 5 gives 9, which
                // is below 10, so another goes in at 9; the next step takes i past 10 and stops.
                // Spare ads are left unused.
                for (int i = item; i < sizeOfCustomized && iterator.hasNext(); ) {
                    TTNativeExpressAd ad = iterator.next();

                    LogUtils.dTag("stream_ad", "add index:" + i + "," + ad.getMediaExtraInfo().values() + "--data count:" +sizeOfCustomized);

                    deviceBrandList.add(i, new DeviceBrand(ad));
                    ad.render();

                    // The step is 4 to 7, since Math.random() is below 1 and the cast truncates.
                    item = (int) (Math.random() * 4) + 4;
                    i = i + item;
                }
                // Notified once after all inserts rather than after each one.
                adapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter is null if onCreate returned early, hence the check; it is released before
        // super.onDestroy().
        if (adapter != null) {
            adapter.onDestroy();
        }
        super.onDestroy();
    }
}
