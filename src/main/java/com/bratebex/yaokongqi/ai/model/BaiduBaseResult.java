package com.bratebex.yaokongqi.ai.model;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every Baidu image-recognition response shares. A failed call carries error_code and
 * error_msg instead of a result; a successful one has no error_code, which Gson leaves at 0.
 */
public abstract class BaiduBaseResult {
    @SerializedName("error_code")
    private int errorCode;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("log_id")
    private long logId;

    public boolean isSuccessful() {
        return errorCode == 0;
    }

    /**
     * 110: the access token is invalid, 111: it has expired. Either way a new token is needed.
     */
    public boolean isTokenExpired() {
        return errorCode == 110 || errorCode == 111;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The text shown to the user; null or empty when the response names nothing.
     */
    public abstract String getImgDesc();
}
