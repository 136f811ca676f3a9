/*
 * One row of the brand list, which is either a real brand or a native express ad slot. Brand rows
 * carry a device type, Chinese and English names, and the path of the file holding their codes. Ad
 * rows carry only the ad object. LAYOUT_MODE tells a list which item layout to use: LAYOUT_NORMAL
 * by default, or one of the ad view types.
 */
package com.bratebex.yaokongqi.data.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.annotations.Expose;

public class DeviceBrand {
    //默认正常样式
    public static final int LAYOUT_NORMAL = 0;

    //穿山甲feed广告view Type
    public static final int ITEM_VIEW_TYPE_GROUP_PIC_AD = 1;
    public static final int ITEM_VIEW_TYPE_SMALL_PIC_AD = 2;
    public static final int ITEM_VIEW_TYPE_LARGE_PIC_AD = 3;
    public static final int ITEM_VIEW_TYPE_VIDEO = 4;
    public static final int ITEM_VIEW_TYPE_VERTICAL_IMG = 5;
    public int LAYOUT_MODE = LAYOUT_NORMAL;

    private DeviceType deviceType;
    private String cnName;
    private String enName;
    private String codeFileName;
    @Expose
    public TTNativeExpressAd ttFeedAd;

    /**
     * Ad rows leave the type and names null, so getCnName returns null and getCodeFileName returns
     * the default path.
     */
    public DeviceBrand(TTNativeExpressAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public DeviceBrand(DeviceType deviceType, String codeFileName, String cnName, String enName) {
        this.cnName = cnName;
        this.enName = enName;

        this.deviceType = deviceType;
        this.codeFileName = codeFileName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getCnName() {
        // An empty Chinese name falls back to the English one.
        return TextUtils.isEmpty(cnName) ? enName : cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCodeFileName() {
        // Rows without a code file use the shared default codes file.
        return TextUtils.isEmpty(codeFileName) ? "rawcode/default.json" : codeFileName;
    }

    @Override
    public String toString() {
        return "DeviceBrand{" +
                "deviceType=" + deviceType +
                ", cnName='" + cnName + '\'' +
                ", enName='" + enName + '\'' +
                ", codeFileName='" + codeFileName + '\'' +
                ", LAYOUT_MODE=" + LAYOUT_MODE +
                ", ttFeedAd=" + ttFeedAd +
                '}';
    }
}
