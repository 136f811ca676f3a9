/*
 * Wraps the system consumer infrared service in a lazily created singleton and sends signals
 * through it. Each transmit overload first calls hasIrEmitter, which logs and returns false when
 * there is no service or no emitter. The string overload and the user/key overload each build an
 * int array and then go through the array overload.
 */
package com.bratebex.yaokongqi.utils.ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.MyApp;

import java.util.ArrayList;
import java.util.List;

/*
 * 调用的方法已经做了有效性判断
 * */
public class ConsumerIrManagerApi {
    private static final String TAG = ConsumerIrManagerApi.class.getSimpleName();

    /**
     * Stays null below KitKat, because the constructor returns before the lookup. In that case
     * hasIrEmitter reports false and getCarrierFrequencies returns null.
     */
    private static ConsumerIrManager service;

    public static ConsumerIrManagerApi getInstance() {
        return SingletonHolder.instance;
    }

    private ConsumerIrManagerApi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        // 获取系统“ConsumerIr”服务  
        service = (ConsumerIrManager) MyApp.getContext().getApplicationContext()
                .getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public boolean hasIrEmitter() {
        if (service != null) {
            boolean hasIr = service.hasIrEmitter();
            if (!hasIr) {
                LogUtils.eTag(TAG, "设备无红外功能");
            }

            return hasIr;
        } else {
            LogUtils.eTag(TAG, "设备无红外功能");
            return false;
        }
    }

    public void transmit(int carrierFrequency, int[] pattern) {
        if (!hasIrEmitter()) {
            return;
        }

        if (service != null)
            service.transmit(carrierFrequency, pattern);
    }

    public void transmit(int carrierFrequency, String patternStr) {
        if (!hasIrEmitter()) {
            return;
        }

        List<Integer> patternList = new ArrayList<>();
        // The pattern is a comma-separated list of integers, for example "9000,4500,560" gives
        // {9000, 4500, 560}. Spaces or an empty part make Integer.valueOf throw
        // NumberFormatException.
        String[] patternParts = patternStr.split(",");
        for (String s : patternParts) {
            patternList.add(Integer.valueOf(s));
        }

        int[] pattern = new int[patternList.size()];
        for (int i = 0; i < patternList.size(); i++) {
            pattern[i] = patternList.get(i);
        }

        transmit(carrierFrequency, pattern);
    }

    public void transmit(int carrierFrequency, int userNumber, int keyNumber) {
        if (!hasIrEmitter()) {
            return;
        }

        // userNumber is split into its high and low byte, e.g. 0x1234 gives 0x12 and 0x34. Bits
        // above 16 stay in the first value.
        int[] pattern = NecPattern.buildPattern(userNumber >> 8,
                userNumber & 0x00ff, keyNumber);
        transmit(carrierFrequency, pattern);
    }

    public ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        if (service != null)
            return service.getCarrierFrequencies();

        return null;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     * Class initialization guarantees this runs once, even across threads.
     */
    private static class SingletonHolder {
        private static final ConsumerIrManagerApi instance =
                new ConsumerIrManagerApi();
    }
}
