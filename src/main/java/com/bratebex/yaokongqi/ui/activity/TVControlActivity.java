/*
 * Shows a TV-style remote screen for one saved device, which arrives as JSON in the launching
 * intent. When verifyIntent passes, onCreate inflates the layout and parses the device in preData,
 * which also builds a RemoteControlDataSend for the device's brand. It then looks up the views,
 * attaches listeners, adapts the layout to the device type and starts ads. preData has to run
 * first because the later steps read deviceAdded and remoteControlDataSend. Key view ids are
 * registered with RemoteControlDataSend, while this class's own touch handler only swaps
 * pressed-state overlay images. Two tabs switch between the digit pad and the navigation pad.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.MyApp;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.data.model.DeviceAdded;
import com.bratebex.yaokongqi.data.model.DeviceType;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.bratebex.yaokongqi.utils.RemoteControlDataSend;
import com.bratebex.yaokongqi.utils.Utils;

public class TVControlActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    /**
     * Parsed from the intent extra in preData; it stays null until then, and every later setup
     * step reads it.
     */
    private DeviceAdded deviceAdded;
    private View powerLeftLayout;
    private View muteLayout;
    private ImageView powerLeftIv;
    private ImageView functionUdRightIv;
    private TextView functionUdRightTv;
    private View functionUdRightUp;
    private View functionUdRightDown;
    private View navLayout;
    private View numLayout;
    private View function123;
    private View functionNav;
    private ImageView vol;
    private View volUp;
    private View volDown;
    private ImageView nav;
    private View navTop;
    private View navBottom;
    private View navLeft;
    private View navRight;
    private View navCenter;
    /**
     * Built in preData from the device brand; initListener registers the key ids with it, so it
     * must exist before initListener runs.
     */
    private RemoteControlDataSend remoteControlDataSend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When verifyIntent returns false, no layout, listeners or ads are set up at all.
        if (verifyIntent()) {
            setContentView(R.layout.activity_tv_control);
            // Must come before initCustomActionBar and initView, since both read deviceAdded.
            preData();
            initCustomActionBar(deviceAdded.getDisplayName());
            initView();
            initListener();
            initAd();
        }
    }

    /**
     * Registers the ten digit keys, whose ids are looked up by resource name, and then each fixed
     * key id of the number pad, navigation pad, volume, rocker and power buttons.
     */
    private void initListener() {
        for (int i = 0; i < 10; i++) {
            // Builds the names n0iv to n9iv; for example, i = 3 gives "n3iv".
            String idName = String.format("n%siv", i);
            int id = Utils.getIdFromString(MyApp.getContext(), idName);
            remoteControlDataSend.register(id);
        }

        remoteControlDataSend.register(R.id.number_like_iv);
        remoteControlDataSend.register(R.id.number_back_iv);
        remoteControlDataSend.register(R.id.nav_back_iv);
        remoteControlDataSend.register(R.id.nav_exit_iv);
        remoteControlDataSend.register(R.id.nav_menu_iv);
        remoteControlDataSend.register(R.id.nav_home_iv);
        remoteControlDataSend.register(R.id.nav_center);
        remoteControlDataSend.register(R.id.nav_left);
        remoteControlDataSend.register(R.id.nav_right);
        remoteControlDataSend.register(R.id.nav_bottom);
        remoteControlDataSend.register(R.id.nav_top);
        remoteControlDataSend.register(R.id.vol_up);
        remoteControlDataSend.register(R.id.vol_down);
        remoteControlDataSend.register(R.id.function_up_right);
        remoteControlDataSend.register(R.id.function_down_right);
        remoteControlDataSend.register(R.id.power_left_iv);
        remoteControlDataSend.register(R.id.power_iv);
        remoteControlDataSend.register(R.id.vol_close);
    }

    private void initView() {
        powerLeftLayout = findViewById(R.id.power_left);
        muteLayout = findViewById(R.id.mute);
        powerLeftIv = findViewById(R.id.power_left_iv);
        functionUdRightIv = findViewById(R.id.function_ud_right_iv);
        functionUdRightTv = findViewById(R.id.function_ud_right_tv);
        functionUdRightUp = findViewById(R.id.function_up_right);
        functionUdRightDown = findViewById(R.id.function_down_right);
        navLayout = findViewById(R.id.nav_layout);
        numLayout = findViewById(R.id.num_layout);
        function123 = findViewById(R.id.function_123);
        functionNav = findViewById(R.id.function_nav);
        vol = findViewById(R.id.vol);
        volUp = findViewById(R.id.vol_up);
        volDown = findViewById(R.id.vol_down);
        nav = findViewById(R.id.nav);
        navTop = findViewById(R.id.nav_top);
        navBottom = findViewById(R.id.nav_bottom);
        navLeft = findViewById(R.id.nav_left);
        navRight = findViewById(R.id.nav_right);
        navCenter = findViewById(R.id.nav_center);

        // These attach this activity as the touch listener for the pad, volume and rocker keys, so
        // that onTouch can show their pressed overlays.
        initNav();
        initVol();
        initFunctionUdRight();
        // Sets the digit pad as the default tab; switchDeviceType runs after it so the projector
        // case can override that with the navigation pad.
        initFunction();

        // 设置不同的设备显示不同的UI
        switchDeviceType(deviceAdded.getTypeId());
    }

    /**
     * For a set-top box, swaps the power icon and the ten digit images. For a projector, shows the
     * navigation pad, hides the left power and mute buttons and relabels the right rocker as zoom
     * ("缩放"). Any other type keeps the layout as inflated.
     */
    private void switchDeviceType(int deviceTypeId) {
        // 机顶盒控制    投影仪控制
        if (deviceTypeId == DeviceType.STB.ID) {
            powerLeftIv.setBackgroundResource(R.drawable.kaiguanji);
            // Pairs each digit view with a drawable of the same index; for example, i = 7 gives
            // view n7iv the background abc7.
            for (int i = 0; i < 10; i++) {
                String idName = String.format("n%siv", i);
                ImageView imageView = findViewById(Utils.getIdFromString(MyApp.getContext(), idName));
                String drawableName = String.format("abc%s", i);
                imageView.setBackgroundResource(Utils.getDrawableIdFromString(MyApp.getContext(), drawableName));
            }
        } else if (deviceTypeId == DeviceType.Pro.ID) {
            changeFunction2Nav();
            powerLeftLayout.setVisibility(View.INVISIBLE);
            muteLayout.setVisibility(View.INVISIBLE);
            functionUdRightIv.setBackgroundResource(R.drawable.suofang);
            functionUdRightTv.setText("缩放");
        }
    }

    /**
     * Reads the device JSON stored under MainActivity.EXTRA_DEVICE_ADDED_DATA and deserializes it
     * with Gson into deviceAdded.
     */
    private void preData() {
        Intent it = getIntent();
        if (it == null) {
            // With no intent, finish(false) is called and the method returns before deviceAdded or
            // remoteControlDataSend are set.
            finish(false);
            return;
        }

        String json = it.getStringExtra(MainActivity.EXTRA_DEVICE_ADDED_DATA);
        deviceAdded = GsonUtil.getGson().fromJson(json, DeviceAdded.class);

        remoteControlDataSend = new RemoteControlDataSend(this, deviceAdded.getDeviceBrand());
    }

    /**
     * Gives the same starting state as changeFunction2123, and also makes this activity the click
     * listener for both tabs.
     */
    private void initFunction() {
        function123.setSelected(true);
        functionNav.setSelected(false);
        navLayout.setVisibility(View.GONE);
        numLayout.setVisibility(View.VISIBLE);

        function123.setOnClickListener(this);
        functionNav.setOnClickListener(this);
    }

    private void initFunctionUdRight() {
        functionUdRightUp.setOnTouchListener(this);
        functionUdRightDown.setOnTouchListener(this);
    }

    private void initVol() {
        volUp.setOnTouchListener(this);
        volDown.setOnTouchListener(this);
    }

    private void initNav() {
        navTop.setOnTouchListener(this);
        navBottom.setOnTouchListener(this);
        navLeft.setOnTouchListener(this);
        navRight.setOnTouchListener(this);
        navCenter.setOnTouchListener(this);
    }

    /**
     * Each watched key shows a pressed overlay on a shared image on ACTION_DOWN and clears it on
     * ACTION_UP or ACTION_CANCEL. The pad keys use nav, the volume keys use vol, and the rocker
     * keys use functionUdRightIv. Returning false leaves the event unconsumed, so the view's other
     * handlers still receive it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.nav_top:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa1);
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL is cleared as well, so the overlay does not stay on screen when the
                    // gesture is taken away before the finger lifts.
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_bottom:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa3);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa4);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.znaa2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.nav_center:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        nav.setImageResource(R.drawable.heiyuanx);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        nav.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.vol_up:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Volume up and rocker up share the suofangan1 overlay, and the two down
                        // keys share suofangan2.
                        vol.setImageResource(R.drawable.suofangan1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        vol.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.vol_down:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        vol.setImageResource(R.drawable.suofangan2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        vol.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.function_up_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        functionUdRightIv.setImageResource(R.drawable.suofangan1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        functionUdRightIv.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.function_down_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        functionUdRightIv.setImageResource(R.drawable.suofangan2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        functionUdRightIv.setImageDrawable(null);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Only the two tab views have this listener; any other id falls through the switch and is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.function_123:
                changeFunction2123();
                break;
            case R.id.function_nav:
                changeFunction2Nav();
                break;
        }
    }

    /**
     * Keeps exactly one tab selected and only its pad shown; GONE means the hidden pad takes no
     * layout space.
     */
    private void changeFunction2Nav() {
        function123.setSelected(false);
        functionNav.setSelected(true);
        navLayout.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.GONE);
    }

    private void changeFunction2123() {
        function123.setSelected(true);
        functionNav.setSelected(false);
        navLayout.setVisibility(View.GONE);
        numLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an interstitial on entry and sets up a back interstitial for leaving the screen. It
     * passes 2 or 0 to the native ad helper, depending on a remote config flag that defaults to
     * false, and requests permissions through the same helper.
     */
    private void initAd() {
        showInterAd(SmartPref.AD_INTERSTITIAL_HOME2RC);
        boolean showYuanshengAd = RemoteConfig.isParamTrue(SmartPref.AD_BANNER_REMOTE_CONTROL, false);
        // 显示原生广告
        getSmartAd().onCreate(this, showYuanshengAd ? 2 : 0);
        // 请求权限
        getSmartAd().requestPermission(this);

        showBackInterAd(SmartPref.AD_INTERSTITIAL_RC_BACK_HOME);
    }
}
