/*
 * Takes an image from the camera or gallery picker, runs the recognizer matching the chosen AiType
 * on it, and shows the returned picture and description. onCreate reads the extras and launches
 * the picker at once, onActivityResult passes the chosen path to parseImg, and parseImg runs
 * recognition in one runnable and updates the views in a second that reads the aiBitmap and
 * aiResult fields the first fills. Ads are switched off while the camera is open, switched back on
 * at the next onResume after a result, and again on destroy.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.MyApp;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.ai.BaiduAiUtils;
import com.bratebex.yaokongqi.ai.model.AiResultInterface;
import com.bratebex.yaokongqi.data.model.AiType;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.dialog.AiSelectImgDialog;
import com.bratebex.yaokongqi.ui.listener.MyOnClickListener;
import com.bratebex.yaokongqi.utils.LoadingActivityTask;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.List;

/**
 * 选择类型后，打开图片库或拍照进行检测
 */
public class AiResultActivity extends BaseActivity {

    private static final String TAG = AiResultActivity.class.getSimpleName();

    /**
     * Values of EXTRA_IMG_SELECT_TYPE; any value other than SELECT_TYPE_CAMERA opens the gallery
     * picker.
     */
    public static final int SELECT_TYPE_PHOTO = 0;
    public static final int SELECT_TYPE_CAMERA = 1;
    /**
     * Intent extra keys read in preData.
     */
    public static final String EXTRA_IMG_SELECT_TYPE = "EXTRA_IMG_SELECT_TYPE";
    public static final String EXTRA_AI_TYPE = "EXTRA_AI_TYPE";

    //------------ inject args ---------------
    private int selectImgType = SELECT_TYPE_PHOTO;
    /**
     * Default used until preData replaces it with the type from the intent.
     */
    private AiType aiType = new AiType(AiType.Animal.ID);

    //---------------ui------------------
    private ImageView imgView;
    private TextView nameTv;
    private TextView retryTv;

    //---------------data-----------------
    private String aiResult;
    /**
     * Filled by the recognition runnable and read by the display runnable in parseImg.
     */
    private Bitmap aiBitmap;
    /**
     * Set in onActivityResult so the following onResume restores ad display once, then cleared.
     */
    private boolean allowChangeAdSetting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!verifyIntent()) {
            return;
        }
        // Runs before setContentView because the action bar title needs aiType from the intent; it
        // also starts the picker, whose result arrives later in onActivityResult.
        preData();
        setContentView(R.layout.activity_ai_result);
        initCustomActionBar(String.format("%s结果", aiType.getTypeName()), new MyOnClickListener() {
            @Override
            public void onMyClick(View v) {
                // Finishes every instance of this activity class, not just this one, then this
                // instance.
                ActivityUtils.finishActivity(AiResultActivity.class);
                AiResultActivity.this.finish();
            }
        });

        initView();
    }

    private void initView() {
        imgView = findViewById(R.id.img);
        nameTv = findViewById(R.id.name);
        retryTv = findViewById(R.id.retry);
        retryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is requested before the dialog opens; the dialog gets the same
                // aiType so a retry keeps the category.
                forceShowInterAd(SmartPref.AD_INTERSTITIAL_RETRY_AI);
                new AiSelectImgDialog(AiResultActivity.this, aiType).show();
            }
        });
    }

    private void preData() {
        Intent intent = getIntent();
        // Without an intent there is no type or source, so the screen closes before any picker
        // starts.
        if (intent == null) {
            finish(false);
            return;
        }
        // Missing extras default to the gallery and the animal type.
        selectImgType = intent.getIntExtra(EXTRA_IMG_SELECT_TYPE, SELECT_TYPE_PHOTO);
        int type = intent.getIntExtra(EXTRA_AI_TYPE, AiType.Animal.ID);
        aiType = new AiType(type);
        //----------
        switch (selectImgType) {
            case SELECT_TYPE_CAMERA:
                //默认参数
                ISCameraConfig cameraConfig = new ISCameraConfig.Builder().needCrop(false).build();
                // Ads stay off while the camera screen is open; onResume turns them back on after
                // its result arrives.
                MyApp.setAllowShowAd(false);
                // Request code 1 marks camera results in onActivityResult; the gallery uses 2.
                ISNav.getInstance().toCameraActivity(this, cameraConfig, 1);
                break;
            case SELECT_TYPE_PHOTO:
            default:
                //默认参数
                ISListConfig listConfig = new ISListConfig.Builder()
                        .multiSelect(false)
                        .rememberSelected(false)
                        .statusBarColor(Color.parseColor("#3F51B5"))
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#3F51B5"))
                        .needCrop(false)
                        .needCamera(false)
                        .build();
                // Single-select list without crop or in-list camera; its result is a path list
                // under "result".
                ISNav.getInstance().toListActivity(this, listConfig, 2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.dTag(TAG, "onResume");
        // Runs only after a picker result, because onActivityResult is delivered before onResume
        // when returning.
        if (allowChangeAdSetting) {
            allowChangeAdSetting = false;
            MyApp.setAllowShowAd(true);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel, arms the ad re-enable for the next onResume.
        allowChangeAdSetting = true;
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // Gallery results come as a string list; only the first path is parsed, and an empty
            // list falls through to finish.
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                parseImg(path);
                return;
            }
            finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Camera results carry a single path string.
            String path = data.getStringExtra("result");
            parseImg(path);
        } else {
            // A cancel or unknown request code closes the screen without recognition.
            finish();
        }
    }

    private void parseImg(final String path) {
        // Hidden while recognition runs so a retry cannot start mid-request; the display runnable
        // shows it again in both outcomes.
        retryTv.setVisibility(View.INVISIBLE);

        LoadingActivityTask.start(this, new Runnable() {
            @Override
            public void run() {
                //识别中、、、、、、、、、、、
                int typeId = aiType.getId();
                // Any type id not matched below falls back to animal recognition.
                AiResultInterface result = null;
                if (typeId == AiType.Animal.ID) {
                    result = BaiduAiUtils.animalIdentify(AiResultActivity.this, path);
                } else if (typeId == AiType.Dish.ID) {
                    result = BaiduAiUtils.dishIdentify(AiResultActivity.this, path);
                } else if (typeId == AiType.Redwine.ID) {
                    result = BaiduAiUtils.redwineIdentify(AiResultActivity.this, path);
                } else if (typeId == AiType.Ingredient.ID) {
                    result = BaiduAiUtils.ingredientIdentify(AiResultActivity.this, path);
                } else if (typeId == AiType.Plant.ID) {
                    result = BaiduAiUtils.plantIdentify(AiResultActivity.this, path);
                } else {
                    //defaults to animal
                    result = BaiduAiUtils.animalIdentify(AiResultActivity.this, path);
                }

                // Both fields are set only when the recognizer returns a result.
                if (result != null) {
                    aiBitmap = result.getBitmap();
                    aiResult = result.getImgDesc();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Success needs both a bitmap and a non-empty description; otherwise the failure
                // image and message are shown.
                if (aiBitmap != null && !TextUtils.isEmpty(aiResult)) {
                    imgView.setImageBitmap(aiBitmap);
                    nameTv.setTextColor(getResources().getColor(R.color.black));
                    nameTv.setText(aiResult);
                    retryTv.setVisibility(View.VISIBLE);
                } else {
                    imgView.setImageResource(R.drawable.jiazaishib);
                    nameTv.setTextColor(getResources().getColor(R.color.qx_loading_text_color));
                    nameTv.setText("图片识别失败");
                    retryTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes all instances of this class before the normal back handling.
        ActivityUtils.finishActivity(AiResultActivity.class);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Re-enables ads even if the activity ends while the camera flag is still off.
        MyApp.setAllowShowAd(true);
        super.onDestroy();
    }
}
