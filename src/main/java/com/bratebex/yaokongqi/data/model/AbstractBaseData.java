/*
 * Base for server replies that carry a status_code and an optional desc, where only 200 counts as
 * success. The one-argument isSuccessful also shows a short toast on failure, preferring desc and
 * otherwise using a text looked up from the status code.
 */
package com.bratebex.yaokongqi.data.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.annotations.SerializedName;
import com.bratebex.yaokongqi.Common;

abstract public class AbstractBaseData {
    @SerializedName("status_code")
    public int statusCode;

    public String desc;

    public AbstractBaseData() {
        // With these defaults, a reply that never sets status_code reads as a failure.
        this.statusCode = 0;
        this.desc = "";
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSuccessful() {
        return statusCode == 200;
    }

    public boolean isSuccessful(boolean showError) {
        boolean isSuccessful = statusCode == 200;
        if (showError && !isSuccessful) {
            handleStatusCode();
        }

        return isSuccessful;
    }

    public void handleStatusCode() {
        ToastUtils.showShort(TextUtils.isEmpty(desc) ? Common.getResultText(Utils.getApp(), statusCode) : desc);
    }
}
