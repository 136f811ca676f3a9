package com.bratebex.yaokongqi.ai.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer. expires_in is the token's lifetime in seconds.
 */
public class BaiToken {
    @SerializedName("access_token")
    private String token;

    @SerializedName("expires_in")
    private int expires;

    public String getToken() {
        return token;
    }

    public int getExpires() {
        return expires;
    }
}
