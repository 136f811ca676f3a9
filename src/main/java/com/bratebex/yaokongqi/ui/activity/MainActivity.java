/*
 * Home screen that keeps the user's added devices in a grid and persists them as one JSON list in
 * DataPref. Until PrivacyPolicyActivity returns RESULT_OK, it builds nothing; only then are the
 * layout, stored list, ads and EventBus registration set up. Adding starts in DeviceTypeActivity,
 * and the resulting AddDeviceEvent or EditDeviceEvent updates dataSet, refreshes the adapter and
 * rewrites the stored JSON. A tap opens a control screen chosen by device type and passes it the
 * device as JSON. The back key can show an exit interstitial once before leaving.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.MyApp;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.data.model.DeviceAdded;
import com.bratebex.yaokongqi.data.model.DeviceBrand;
import com.bratebex.yaokongqi.data.model.DeviceType;
import com.bratebex.yaokongqi.events.AddDeviceEvent;
import com.bratebex.yaokongqi.events.EditDeviceEvent;
import com.bratebex.yaokongqi.pref.DataPref;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.dialog.EditDeviceDialog;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.bratebex.yaokongqi.utils.Utils;
import com.bratebex.yaokongqi.utils.abslistview.BaseCommonAdapter;
import com.bratebex.yaokongqi.utils.abslistview.ViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Key under which the tapped device is sent to its control screen as a Gson JSON string.
     */
    public static final String EXTRA_DEVICE_ADDED_DATA = "EXTRA_DEVICE_ADDED_DATA";
    /**
     * Shared by the adapter, the click handlers and reSaveData; each change is followed by
     * notifyDataSetChanged and reSaveData so the grid and the stored copy stay in step.
     */
    public List<DeviceAdded> dataSet = new ArrayList<>();
    public BaseCommonAdapter<DeviceAdded> adapter;
    private GridView gridView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDevice(AddDeviceEvent event) {
        // Builds a new entry stamped with the current time and appends it, so devices appear in
        // the order they were added.
        DeviceType deviceType = new DeviceType(event.typeId);
        DeviceBrand deviceBrand = new DeviceBrand(deviceType, event.codeFileName, event.cnName, event.enName);
        DeviceAdded deviceAdded = new DeviceAdded(deviceBrand, System.currentTimeMillis());
        dataSet.add(deviceAdded);
        adapter.notifyDataSetChanged();
        reSaveData();

        // Logs one analytics event per type; any type id outside the five known ones is logged as
        // UM_EVENT_TV.
        if (event.typeId == DeviceType.TV.ID) {
            MyApp.umOnEventObject("UM_EVENT_TV");
        } else if (event.typeId == DeviceType.Box.ID) {
            MyApp.umOnEventObject("UM_EVENT_BOX");
        } else if (event.typeId == DeviceType.Air.ID) {
            MyApp.umOnEventObject("UM_EVENT_AC");
        } else if (event.typeId == DeviceType.Pro.ID) {
            MyApp.umOnEventObject("UM_EVENT_PRO");
        } else if (event.typeId == DeviceType.STB.ID) {
            MyApp.umOnEventObject("UM_EVENT_STB");
        } else {
            MyApp.umOnEventObject("UM_EVENT_TV");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditDevice(EditDeviceEvent event) {
        // Linear search by UUID, and only the first match gets its brand replaced, keeping its
        // UUID and position; with no match nothing is changed or saved.
        for (DeviceAdded item : dataSet) {
            if (item.getUUID().equals(event.deviceAddedUUID)) {
                DeviceType deviceType = new DeviceType(event.typeId);
                DeviceBrand deviceBrand = new DeviceBrand(deviceType, event.codeFileName, event.cnName, event.enName);
                item.setDeviceBrand(deviceBrand);
                adapter.notifyDataSetChanged();
                reSaveData();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the privacy check, so it applies even when the consent screen is shown first.
        MyApp.setAllowShowAd(true);
        // Without stored consent the activity stays without a layout, and preInit runs later from
        // onActivityResult.
        if (!checkPrivacy()) {
            return;
        }
        preInit();
    }

    private void preInit() {
        setContentView(R.layout.activity_main);
        // initView must come before initData, because initData calls
        // adapter.notifyDataSetChanged() and the adapter is only created in initView.
        initView();
        initData();
        initAd();
        // Registered last, so add and edit events are received only after consent is given and the
        // list is loaded.
        EventBus.getDefault().register(MainActivity.this);
    }

    private void initAd() {
        boolean showBanner = RemoteConfig.isParamTrue(SmartPref.AD_BANNER_HOME, false);
        // Passes 2 when the remote AD_BANNER_HOME flag is true and 0 otherwise; the flag defaults
        // to false.
        getSmartAd().onCreate(this, showBanner ? 2 : 0);
        getSmartAd().requestPermission(this);
    }

    private static final int Activity_REQ_PrivacyPolicy = 1;

    private boolean checkPrivacy() {
        if (!SmartPref.getBoolean(this, SmartPref.KEY_PRIVACY_POLICY, false)) {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            // Confirm mode makes PrivacyPolicyActivity show its accept and decline buttons and
            // slide out downward.
            intent.putExtra(PrivacyPolicyActivity.EXTRA_CONFIRM, true);
            startActivityForResult(intent, Activity_REQ_PrivacyPolicy);
            overridePendingTransition(R.anim.in_from_bottom, R.anim.stay_here);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Activity_REQ_PrivacyPolicy) {
            // Consent is stored first so checkPrivacy passes on later launches; MyApp's init calls
            // then run, followed by the deferred preInit.
            if (resultCode == RESULT_OK) {
                SmartPref.setBoolean(this, SmartPref.KEY_PRIVACY_POLICY, true);

                MyApp.initUM();
                MyApp.iniAd();

                preInit();
            } else {
                // Any other result, including RESULT_CANCELED when the policy screen is closed by
                // back or decline, finishes this screen as well.
                finish(false);
            }
        }
    }

    public void reSaveData() {//更新已保存的数据
        // Serialises the whole list and overwrites the stored value, so after each call the stored
        // JSON mirrors dataSet.
        DataPref.put(DataPref.KEY_DEVICE_ADDED_LIST_JSON, GsonUtil.getGson().toJson(dataSet));
    }

    private void initData() {
        String listJson = DataPref.getSPUtils().getString(DataPref.KEY_DEVICE_ADDED_LIST_JSON);
        // A missing or empty string leaves dataSet empty, so the grid shows its empty view.
        if (!TextUtils.isEmpty(listJson)) {
            Type type = new TypeToken<List<DeviceAdded>>() {
            }.getType();
            // The TypeToken keeps the generic element type, so Gson builds DeviceAdded objects
            // rather than maps.
            List<DeviceAdded> list = GsonUtil.getGson().fromJson(listJson, type);
            // Clearing first means a repeated call cannot duplicate entries.
            dataSet.clear();
            dataSet.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        gridView = findViewById(R.id.grid_view);
        adapter = new BaseCommonAdapter<DeviceAdded>(MainActivity.this, dataSet, R.layout.grid_view_type) {
            @Override
            public void convert(ViewHolder holder, DeviceAdded deviceAdded) {
                TextView name = holder.getView(R.id.device_name);
                ImageView icon = holder.getView(R.id.type_icon);
                name.setText(deviceAdded.getDisplayName());
                icon.setImageResource(deviceAdded.getTypeIcon());
            }
        };
        gridView.setAdapter(adapter);

        View emptyView = findViewById(R.id.grid_empty_view);
        emptyView.setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                addDevice();
            }
        });
        // The grid shows this view whenever the adapter has no items, and tapping it starts the
        // same add flow as the add button.
        gridView.setEmptyView(emptyView);

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DeviceAdded curAdded = dataSet.get(position);
                // A long press opens the edit dialog for that entry; returning true consumes the
                // press so no click follows.
                new EditDeviceDialog(MainActivity.this, curAdded).show();
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (Utils.isFastClick()) {
                    return;
                }
                DeviceAdded curAdded = dataSet.get(position);
                Intent intent;
                // Box and Air get their own control screens, while TV, Pro, STB and any unknown
                // type all open TVControlActivity.
                if (curAdded.getDeviceBrand().getDeviceType().getId() == DeviceType.TV.ID) {
                    intent = new Intent(MainActivity.this, TVControlActivity.class);
                } else if (curAdded.getDeviceBrand().getDeviceType().getId() == DeviceType.Box.ID) {
                    intent = new Intent(MainActivity.this, BoxControlActivity.class);
                } else if (curAdded.getDeviceBrand().getDeviceType().getId() == DeviceType.Air.ID) {
                    intent = new Intent(MainActivity.this, AirControlActivity.class);
                } else if (curAdded.getDeviceBrand().getDeviceType().getId() == DeviceType.Pro.ID) {
                    intent = new Intent(MainActivity.this, TVControlActivity.class);
                } else if (curAdded.getDeviceBrand().getDeviceType().getId() == DeviceType.STB.ID) {
                    intent = new Intent(MainActivity.this, TVControlActivity.class);
                } else {
                    intent = new Intent(MainActivity.this, TVControlActivity.class);
                }
                // The control screen receives a JSON copy, not this object, so changes it makes do
                // not reach dataSet through this reference.
                intent.putExtra(EXTRA_DEVICE_ADDED_DATA, GsonUtil.getGson().toJson(curAdded));
                startActivityByRightTransferAnim(intent, true, true);
            }
        });

        findViewById(R.id.add).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                addDevice();
            }
        });

        findViewById(R.id.setting).setOnClickListener(new MyOnClickListener() {
            @Override
            public void onMyClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                MainActivity.this.startActivityByRightTransferAnim(intent);
            }
        });

        findViewById(R.id.ai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AiTypeActivity.class);
                MainActivity.this.startActivityByRightTransferAnim(intent);
            }
        });
    }

    private void addDevice() {
        Intent intent = new Intent(MainActivity.this, DeviceTypeActivity.class);
        // Always opens the type picker in add mode and sets no UUID extra.
        intent.putExtra(DeviceTypeActivity.EXTRA_UPDATE_DEVICE_ADDED_TYPE, DeviceTypeActivity.ADD_DEVICE);
        MainActivity.this.startActivityByRightTransferAnim(intent, false, true);
    }


    @Override
    public void onBackPressed() {
        // When showAdWithExit returns true it has already handled the press, so backAction is not
        // run a second time here.
        if (showAdWithExit()) return;
        backAction();
    }

    /**
     * With the remote exit flag on, the first press loads an interstitial, sets
     * MyApp.isShowedExitAd and stays; the second press finds the flag set and leaves via
     * backAction, and both return true. With the flag off it returns false and the caller exits at
     * once.
     */
    private boolean showAdWithExit() {
        if (RemoteConfig.isParamTrue(SmartPref.AD_INTERSTITIAL_EXIT_APP)) {
            if (MyApp.isShowedExitAd) {
                backAction();
                return true;
            }
            getSmartAd().loadNewInterAd(this, null);
            MyApp.isShowedExitAd = true;
            return true;
        }
        return false;
    }

    private void backAction() {
        // Calls the superclass back handling directly, bypassing this class's onBackPressed
        // override.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flag so the next MainActivity instance shows the exit ad again.
        MyApp.isShowedExitAd = false;
    }
}
