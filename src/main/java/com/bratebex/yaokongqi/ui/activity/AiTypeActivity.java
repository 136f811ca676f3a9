/*
 * Lists five AiType categories in a grid; tapping one shows an interstitial ad and opens
 * AiSelectImgDialog for that type. initData fills dataSet before initView wraps it in the adapter,
 * and initAd sets up ads using a remote flag for the AI banner.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.data.model.AiType;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.dialog.AiSelectImgDialog;
import com.bratebex.yaokongqi.utils.Utils;
import com.bratebex.yaokongqi.utils.abslistview.BaseCommonAdapter;
import com.bratebex.yaokongqi.utils.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择ai的物体种类
 */
public class AiTypeActivity extends BaseActivity {

    //----------data--------------------
    private List<AiType> dataSet = new ArrayList<>();

    //------------ui- ----------------
    private GridView gridView;
    private BaseCommonAdapter<AiType> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_type);
        initCustomActionBar();

        // initData must run first, since the adapter created in initView is built over this list.
        initData();
        initView();
        initAd();
    }

    private void initAd() {
        // The banner flag defaults to false when remote config has no value; true passes 2 to
        // onCreate, false passes 0.
        boolean isBannerAiOpen = RemoteConfig
                .isParamTrue(SmartPref.AD_BANNER_AI, false);
        getSmartAd().onCreate(this,
                isBannerAiOpen ? 2 : 0);
        getSmartAd().requestPermission(this);
    }

    private void initData() {
        // Clearing first keeps the list at exactly five entries if this runs again.
        dataSet.clear();
        // Grid cells appear in this insertion order.
        dataSet.add(new AiType(AiType.Animal.ID));
        dataSet.add(new AiType(AiType.Plant.ID));
        dataSet.add(new AiType(AiType.Ingredient.ID));
        dataSet.add(new AiType(AiType.Redwine.ID));
        dataSet.add(new AiType(AiType.Dish.ID));
    }

    private void initView() {
        gridView = findViewById(R.id.grid_view);
        // Each cell binds the type's name and icon into the grid_view_type layout.
        adapter = new BaseCommonAdapter<AiType>(this, dataSet, R.layout.grid_view_type) {
            @Override
            public void convert(ViewHolder holder, AiType aiType) {
                TextView tv = holder.getView(R.id.device_name);
                ImageView img = holder.getView(R.id.type_icon);
                tv.setText(aiType.getTypeName());
                img.setImageResource(aiType.getTypeIcon());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped so only one ad and dialog open.
                if (Utils.isFastClick()) {
                    return;
                }
                forceShowInterAd(SmartPref.AD_INTERSTITIAL_SELECT_AI);

                // position indexes dataSet directly, since the adapter shows the list one item per
                // cell in order.
                AiType aiType = dataSet.get(position);
                new AiSelectImgDialog(AiTypeActivity.this, aiType).show();
            }
        });
    }
}
