/*
 * Binds activity views to infrared codes. The constructor reads the device brand's code file from
 * assets as JSON into a map from key id to Code. register() tags each view with a JSON KeyState
 * built from the string its id resolves to. A shared SendOnClickListener decodes that tag on each
 * click, transmits the matching code through ConsumerIrManagerApi, advances the key state and then
 * calls any extra listener registered for the view id. A missing, empty or unparsable code file
 * finishes the activity with finish(false).
 */
package com.bratebex.yaokongqi.utils;

import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.bratebex.yaokongqi.BaseActivity;
import com.bratebex.yaokongqi.data.model.CodeFileDetail;
import com.bratebex.yaokongqi.data.model.DeviceBrand;
import com.bratebex.yaokongqi.utils.ir.ConsumerIrManagerApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * 简单的远程数据发送
 * 通过id和按键的映射实现按键和view(点击到指定view区域后会发送同个映射key的充对应文件获取的数据到红外口)的绑定
 */
public class RemoteControlDataSend {
    private static final String TAG = RemoteControlDataSend.class.getSimpleName();

    private ConsumerIrManagerApi consumerIrManagerApi;
    private BaseActivity activity;
    private DeviceBrand deviceBrand;
    private SendOnClickListener sendOnClickListener;
    /**
     * Extra listeners run after the code is sent; register(int) stores a null entry, which means
     * no extra action.
     */
    private Map<Integer, View.OnClickListener> clickId2Listener = new HashMap<>();
    /**
     * Filled once in initData; if the file repeats a key id, the last entry wins.
     */
    private Map<String, Code> keyId2Code = new HashMap<>();

    public RemoteControlDataSend(BaseActivity activity, DeviceBrand deviceBrand) {
        this.activity = activity;
        this.deviceBrand = deviceBrand;
        consumerIrManagerApi = ConsumerIrManagerApi.getInstance();
        initData();
        initListener();
    }

    private void initData() {
        String json;
        try {
            // The \A delimiter makes next() return the whole stream as one token; an empty file
            // has no token and gives null.
            Scanner scanner = new Scanner(activity.getAssets().open(deviceBrand.getCodeFileName()), "utf-8").useDelimiter("\\A");
            json = scanner.hasNext() ? scanner.next() : null;
            scanner.close();
            if (TextUtils.isEmpty(json)) {
                activity.finish(false);
                return;
            }
            Gson gson = new Gson();
            CodeFileDetail detail = gson.fromJson(json, CodeFileDetail.class);
            int fre = detail.getFre();
            String userCodeStr = detail.getUserCode();
            // A non-empty userCode selects the raw-code list; otherwise the ircode list is used
            // and userCode plays no part.
            if (!TextUtils.isEmpty(userCodeStr)) {
                // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x10"
                // gives 16; a malformed value throws and lands in the catch below.
                int userCode = Integer.decode(userCodeStr);
                for (CodeFileDetail.RawCodeBean rawCodeBean : detail.getRawCode()) {
                    int rawCode = Integer.decode(rawCodeBean.getRawCode());
                    Code.RawCode rawCodeObj = new Code.RawCode(fre, userCode, rawCode);
                    Code code = new Code(Code.TYPE_RAW_CODE, rawCodeObj);
                    keyId2Code.put(rawCodeBean.getKeyId(), code);
                }
            } else {
                for (CodeFileDetail.IrcodeBean ircodeBean : detail.getIrcode()) {
                    Code.IrCode irCodeObj = new Code.IrCode(fre, ircodeBean.getIrCode());
                    Code code = new Code(Code.TYPE_IR_CODE, irCodeObj);
                    keyId2Code.put(ircodeBean.getKeyId(), code);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, bad JSON or a null code list, finishes the
            // activity; codes already put into the map remain there.
            activity.finish(false);
            return;
        }
    }

    private void initListener() {
        sendOnClickListener = new SendOnClickListener() {
            @Override
            public void onSendClick(View v) {
                // The view's tag holds the KeyState JSON written by register().
                KeyState keyState = GsonUtil.getGson().fromJson((String) v.getTag(), KeyState.class);
                LogUtils.dTag(TAG, keyState.keyId, keyState.state);
                Code code = keyId2Code.get(keyState.keyId);
                // A key with no code in the file sends nothing, but the state step and the extra
                // listener still run.
                if (null != code) {
                    if (code.type == Code.TYPE_IR_CODE) {
                        code.irCode.transmit(consumerIrManagerApi);
                    } else {
                        code.rawCode.transmit(consumerIrManagerApi);
                    }
                }
                keyState.nextState();
                View.OnClickListener listener = clickId2Listener.get(v.getId());
                if (null != listener) listener.onClick(v);
            }
        };
    }

    public void register(int clickId) {
        register(clickId, null);
    }

    public void register(int clickId, View.OnClickListener listener) {
        // The id must belong to a view in the activity's layout, because the view found here is
        // used without a null check.
        clickId2Listener.put(clickId, listener);
        View v = activity.findViewById(clickId);
        // This key id must match a keyId in the code file, or clicks on the view transmit nothing.
        String keyId = Utils.getStringFromId(activity, clickId);
        KeyState keyState = new KeyState(keyId);
        v.setTag(GsonUtil.getGson().toJson(keyState));
        v.setOnClickListener(sendOnClickListener);
    }

    public static abstract class SendOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onSendClick(v);
        }

        public abstract void onSendClick(View v);
    }

    public static class Code {
        /**
         * type tells which of irCode or rawCode was set by the constructor; the other field stays
         * null.
         */
        public static final int TYPE_IR_CODE = 0;
        public static final int TYPE_RAW_CODE = 1;

        public int type;

        public IrCode irCode;
        public RawCode rawCode;

        public Code(int type, IrCode irCode) {
            this.type = type;
            this.irCode = irCode;
        }

        public Code(int type, RawCode rawCode) {
            this.type = type;
            this.rawCode = rawCode;
        }

        public static class IrCode {
            public int fre;
            public String irCode;

            public IrCode(int fre, String irCode) {
                this.fre = fre;
                this.irCode = irCode;
            }

            public void transmit(ConsumerIrManagerApi manager) {
                LogUtils.dTag(TAG, fre, irCode);
                manager.transmit(fre, irCode);
            }
        }

        public static class RawCode {
            public int fre;
            public int userCode;
            public int keyCode;

            public RawCode(int fre, int userCode, int keyCode) {
                this.fre = fre;
                this.userCode = userCode;
                this.keyCode = keyCode;
            }

            /**
             * Passes frequency, user code and key code to the manager as separate values instead
             * of a prepared code string.
             */
            public void transmit(ConsumerIrManagerApi manager) {
                LogUtils.dTag(TAG, fre, userCode, keyCode);
                manager.transmit(fre, userCode, keyCode);
            }
        }
    }

    /**
     * Key state stored as JSON in a view tag: cursor indexes stateList, and state mirrors the
     * entry at cursor.
     */
    public static class KeyState {
        public String keyId;
        public int state;
        public int cursor;
        public List<Integer> stateList;

        public KeyState(String keyId) {
            this.keyId = keyId;
            cursor = 0;
            stateList = new ArrayList<>();
            stateList.add(0);
            state = stateList.get(cursor);
        }

        public KeyState(String keyId, List<Integer> stateList, int firstState) {
            this.keyId = keyId;
            // firstState is the starting index into stateList, not a state value, and must be in
            // range.
            this.cursor = firstState;
            this.stateList = new ArrayList<>();
            this.stateList.addAll(stateList);
            state = stateList.get(cursor);
        }

        public int nextState() {
            // Wraps around: with stateList [0, 1, 2], cursor goes 0, 1, 2, 0, and the one-entry
            // list from the first constructor always stays at 0.
            if (cursor == stateList.size() - 1) {
                cursor = 0;
            } else {
                cursor ++;
            }
            state = stateList.get(cursor);
            return state;
        }
    }
}
