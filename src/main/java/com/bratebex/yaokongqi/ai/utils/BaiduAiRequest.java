/*
 * Sends one image to a recognition endpoint and checks the parsed reply. getResult fetches a token
 * through TokenUtil, encodes the bitmap, and posts both as form fields, returning the raw JSON.
 * checkResult is applied after parsing and evicts the cached token when the reply says it expired,
 * so the next getToken call fetches a new one.
 */
package com.bratebex.yaokongqi.ai.utils;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.ai.model.BaiduBaseResult;
import com.bratebex.yaokongqi.utils.okhttp.OkHttpManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;

public class BaiduAiRequest {
    private static final String TAG = BaiduAiRequest.class.getSimpleName();

    /**
     * 通过识别api识别结果
     */
    public static String getResult(String url, Bitmap bitmap) throws IOException {
        String token = TokenUtil.getToken();
        String base64img = ImageUtil.getImageBase64(bitmap);

        // HEADER
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        //BODY
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("image", base64img);

        Response response = OkHttpManager.getInstance().postBySync(url, headers, params);
        // Reads the whole body as a string; an IO failure here propagates to the caller as
        // IOException.
        String resultJson = response.body().string();

        LogUtils.dTag(TAG, resultJson);
        return resultJson;
    }

    public static boolean checkResult(BaiduBaseResult baiduBaseResult) {
        boolean isSuccessful = baiduBaseResult.isSuccessful();
        if (!isSuccessful) {
            if (baiduBaseResult.isTokenExpired()) {
                // The key must match the one TokenUtil reads and writes; the failing request is
                // not retried here.
                CacheDiskUtils.getInstance().remove("cache_key_baidu_ai_token");
            }

            LogUtils.eTag(TAG, "解析失败",
                    baiduBaseResult.getErrorCode(),
                    baiduBaseResult.getErrorMsg());
        }
        return isSuccessful;
    }

}
