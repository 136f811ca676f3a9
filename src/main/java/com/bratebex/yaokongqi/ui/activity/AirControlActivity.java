/*
 * Drives an air-conditioner remote screen for one stored device. onCreate reads the device from
 * the intent, builds a brand-specific RemoteControlDataSend, loads or creates a saved AirState,
 * and wires the buttons. Each button handler changes the single shared airState, writes it back to
 * preferences under a key tied to the device UUID, and redraws the display from it, so the stored
 * state and the screen stay in step. A separate touch listener only swaps pressed-state images and
 * never consumes the event, so the registered click handlers still run.
 */
package com.bratebex.yaokongqi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.RemoteConfig;
import com.bratebex.yaokongqi.data.model.AirState;
import com.bratebex.yaokongqi.data.model.DeviceAdded;
import com.bratebex.yaokongqi.pref.DataPref;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.bratebex.yaokongqi.utils.RemoteControlDataSend;

public class AirControlActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Parsed from the intent's JSON extra in preData; its UUID keys the saved state and its brand
     * selects the sender.
     */
    private DeviceAdded deviceAdded;
    private RemoteControlDataSend remoteControlDataSend;

    private View directionUD;
    private View directionLR;
    private ImageView ktDirection;

    private View modelSpeed;
    private View modelStandard;
    private ImageView ktModel;

    /**
     * Single mutable state shared by every handler; it is replaced only in initAirState and
     * afterwards only edited in place.
     */
    private AirState airState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When verifyIntent fails, the method stops before any layout or field is set up.
        if (!verifyIntent()) {
            return;
        }

        setContentView(R.layout.activity_air_control);

        // preData must run first: the action bar title, initAirState and initListener all read
        // deviceAdded or remoteControlDataSend.
        preData();
        initCustomActionBar(deviceAdded.getDisplayName());
        initView();
        initAirState();
        initListener();
        initAd();
    }

    private void initView() {
        initModel();
        initDirection();
    }

    /**
     * Views are looked up on every call, so this can run at any time after setContentView.
     */
    private void updateUiWithAirState(AirState airState) {
        TextView celsius = findViewById(R.id.celsius);
        TextView tvSymbol = findViewById(R.id.symbol);
        TextView modelDisplay = findViewById(R.id.model_display_tv);
        ImageView windSpeed = findViewById(R.id.wind_speed_iv);
        ImageView windlr = findViewById(R.id.windlr_iv);
        ImageView windud = findViewById(R.id.windud_iv);

        // model 0 is cooling, anything else is heating
        if (airState.model == 0) {
            celsius.setText(String.valueOf(airState.cooling));
            modelDisplay.setText("制冷模式");
        } else {
            celsius.setText(String.valueOf(airState.heating));
            modelDisplay.setText("制热模式");
        }

        // Runs after the mode text is set so that, when power is 0, "已关机" overwrites the mode
        // label and the temperature and its symbol are hidden rather than shown with a stale
        // value.
        if (airState.power == 0) {
            modelDisplay.setText("已关机");
            tvSymbol.setVisibility(View.INVISIBLE);
            celsius.setVisibility(View.INVISIBLE);
        } else {
            tvSymbol.setVisibility(View.VISIBLE);
            celsius.setVisibility(View.VISIBLE);
        }

        // Values 1, 2 and 3 each pick their own drawable; any other value, including 0, falls
        // through to R.drawable.zidong.
        if (airState.windSpeed == 1) {
            windSpeed.setBackgroundResource(R.drawable.xiaofeng);
        } else if (airState.windSpeed == 2) {
            windSpeed.setBackgroundResource(R.drawable.fengsu);
        } else if (airState.windSpeed == 3) {
            windSpeed.setBackgroundResource(R.drawable.dafeng);
        } else {
            windSpeed.setBackgroundResource(R.drawable.zidong);
        }

        // Swing indicators are a plain on/off: only 0 hides the icon, and any non-zero step shows
        // it.
        if (airState.windLR == 0) {
            windlr.setVisibility(View.INVISIBLE);
        } else {
            windlr.setVisibility(View.VISIBLE);
        }

        if (airState.windUD == 0) {
            windud.setVisibility(View.INVISIBLE);
        } else {
            windud.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The key combines KEY_AIR_STATE with the device UUID, so each added device keeps its own
     * saved state.
     */
    private void initAirState() {
        String key = DataPref.deviceCombineKey(DataPref.KEY_AIR_STATE, deviceAdded.getUUID());
        String state = DataPref.getSPUtils().getString(key);
        if (!TextUtils.isEmpty(state)) {
            airState = GsonUtil.getGson().fromJson(state, AirState.class);
        } else {
            // With nothing saved, a fresh AirState(0) is written straight away, so the next visit
            // parses it instead of creating another.
            airState = new AirState(0);
            reSaveData();
        }

        updateUiWithAirState(airState);
    }

    /**
     * Serialises the whole current airState to JSON and overwrites the device's entry; every
     * handler calls it after a change.
     */
    private void reSaveData() {
        DataPref.put(DataPref.deviceCombineKey(DataPref.KEY_AIR_STATE, deviceAdded.getUUID()), GsonUtil.getGson().toJson(airState));
    }

    private void initListener() {
        // Each handler below is handed to remoteControlDataSend together with its view id; the
        // handler itself only updates local state, save and display.
        remoteControlDataSend.register(R.id.add_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While power is 0 the press changes nothing and nothing is saved; power_iv is the
                // only handler without this guard.
                if (airState.power == 0) {
                    return;
                }
                // Only the temperature of the current mode moves: mode 0 edits cooling, any other
                // mode edits heating.
                if (airState.model == 0) {
                    airState.cooling++;
                    int max = AirState.coolingList[AirState.coolingList.length - 1];
                    // Clamped to the last entry of coolingList; pressing again at the cap leaves
                    // the value unchanged but still saves and redraws.
                    if (airState.cooling > max) {
                        airState.cooling = max;
                    }
                } else {
                    airState.heating++;
                    int max = AirState.heatingList[AirState.heatingList.length - 1];
                    if (airState.heating > max) {
                        airState.heating = max;
                    }
                }

                reSaveData();
                updateUiWithAirState(airState);
            }
        });

        remoteControlDataSend.register(R.id.reduce_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airState.power == 0) {
                    return;
                }
                if (airState.model == 0) {
                    airState.cooling--;
                    // The lower bound is the last entry of revCoolingList (and revHeatingList
                    // below), and the value is clamped to it rather than wrapped.
                    int min = AirState.revCoolingList[AirState.revCoolingList.length - 1];
                    if (airState.cooling < min) {
                        airState.cooling = min;
                    }
                } else {
                    airState.heating--;
                    int min = AirState.revHeatingList[AirState.revHeatingList.length - 1];
                    if (airState.heating < min) {
                        airState.heating = min;
                    }
                }

                reSaveData();
                updateUiWithAirState(airState);
            }
        });

        remoteControlDataSend.register(R.id.power_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1 whatever the previous non-zero value was, and works
                // while switched off.
                if (airState.power == 0) {
                    airState.power = 1;
                } else {
                    airState.power = 0;
                }

                reSaveData();
                updateUiWithAirState(airState);
            }
        });

        remoteControlDataSend.register(R.id.model_standard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airState.power == 0) {
                    return;
                }
                // Cycles rather than clamps: stepping past the last entry of modelList wraps to 0;
                // if that last entry were 1, presses would go 0, 1, 0.
                airState.model++;
                int max = AirState.modelList[AirState.modelList.length - 1];
                if (airState.model > max) {
                    airState.model = 0;
                }

                reSaveData();
                updateUiWithAirState(airState);
            }
        });

        remoteControlDataSend.register(R.id.model_speed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airState.power == 0) {
                    return;
                }
                // Same wrap rule as the mode button: one past the last entry of windSpeedList
                // returns to 0.
                airState.windSpeed++;
                int max = AirState.windSpeedList[AirState.windSpeedList.length - 1];
                if (airState.windSpeed > max) {
                    airState.windSpeed = 0;
                }
                reSaveData();
                updateUiWithAirState(airState);
            }
        });

        remoteControlDataSend.register(R.id.direction_lr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airState.power == 0) {
                    return;
                }
                // Wraps to 0 past the last entry of windLRList, which the display shows as the
                // hidden swing icon.
                airState.windLR++;
                int max = AirState.windLRList[AirState.windLRList.length - 1];
                if (airState.windLR > max) {
                    airState.windLR = 0;
                }
                reSaveData();
                updateUiWithAirState(airState);
            }
        });

        remoteControlDataSend.register(R.id.direction_ud, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (airState.power == 0) {
                    return;
                }
                // Wraps to 0 past the last entry of windUDList, the same rule as the left-right
                // swing.
                airState.windUD++;
                int max = AirState.windUDList[AirState.windUDList.length - 1];
                if (airState.windUD > max) {
                    airState.windUD = 0;
                }
                reSaveData();
                updateUiWithAirState(airState);
            }
        });
    }


    private void preData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish(false);
            return;
        }

        // The extra holds the device as JSON; it is parsed here with the shared Gson instance.
        deviceAdded = GsonUtil.getGson().fromJson(intent.getStringExtra(MainActivity.EXTRA_DEVICE_ADDED_DATA), DeviceAdded.class);
        // Built once per screen with the device brand and then shared by all the button
        // registrations.
        remoteControlDataSend = new RemoteControlDataSend(this, deviceAdded.getDeviceBrand());

    }

    /**
     * Both swing buttons share the single ktDirection image as their pressed overlay.
     */
    private void initDirection() {
        ktDirection = findViewById(R.id.kt_direction);
        directionLR = findViewById(R.id.direction_lr);
        directionUD = findViewById(R.id.direction_ud);
        directionUD.setOnTouchListener(this);
        directionLR.setOnTouchListener(this);
    }

    /**
     * Both mode buttons share the single ktModel image as their pressed overlay.
     */
    private void initModel() {
        ktModel = findViewById(R.id.kt_model);
        modelStandard = findViewById(R.id.model_standard);
        modelSpeed = findViewById(R.id.model_speed);

        modelStandard.setOnTouchListener(this);
        modelSpeed.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.direction_lr:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ktDirection.setImageResource(R.drawable.saofengan2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ktDirection.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.direction_ud:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ktDirection.setImageResource(R.drawable.saofengan1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ktDirection.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.model_standard:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ktModel.setImageResource(R.drawable.saofengan2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ktModel.setImageDrawable(null);
                        break;
                }
                break;
            case R.id.model_speed:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ktModel.setImageResource(R.drawable.saofengan1);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ktModel.setImageDrawable(null);
                        break;
                }
                break;
            default:
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling and its
        // click listener still run.
        return false;
    }

    /**
     * Sets up, in order, the entry interstitial, the banner, and the back-to-home interstitial.
     */
    private void initAd() {

        /* -----------interstitial ad-------*/ {
            showInterAd(SmartPref.AD_INTERSTITIAL_HOME2RC);
        }

        /* ----------banner ad---------- */ {
            // The banner is off unless the remote config parameter is true; the default is false.
            boolean showAdBanner = RemoteConfig.isParamTrue(SmartPref.AD_BANNER_REMOTE_CONTROL, false);
            getSmartAd().onCreate(this, showAdBanner ? 2 : 0);
            getSmartAd().requestPermission(this);
        }

        {
            /* -------back to home interstitial ad -------- */
            showBackInterAd(SmartPref.AD_INTERSTITIAL_RC_BACK_HOME);
        }
    }
}
