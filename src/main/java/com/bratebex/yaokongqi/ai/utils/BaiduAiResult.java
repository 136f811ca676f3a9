/*
 * Runs the whole recognition pipeline for one result type: load and orient the image, post it,
 * parse the JSON into cls, and keep the result only if checkResult accepts it.
 */
package com.bratebex.yaokongqi.ai.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.ai.model.AiResult;
import com.bratebex.yaokongqi.ai.model.BaiduBaseResult;
import com.bratebex.yaokongqi.utils.GsonUtil;

/**
 * 百度AI识别：读取图片、请求识别接口并解析结果
 */
public class BaiduAiResult<T extends BaiduBaseResult> {
    private static final String TAG = BaiduAiResult.class.getSimpleName();

    public AiResult<T> identify(Class<T> cls, Context context, String imageUri, String url) {
        LogUtils.dTag(TAG, imageUri);
        try {
            Bitmap bitmap = ImageUtil.getImageBitmap(context, imageUri);
            String resultJson = BaiduAiRequest.getResult(url, bitmap);
            T baiduBaseData = GsonUtil.getGson().fromJson(resultJson, cls);
            // A rejected reply yields null, and so does any exception on the way, including one
            // thrown when the parse produced null.
            if (BaiduAiRequest.checkResult(baiduBaseData)) {
                return new AiResult<>(baiduBaseData, bitmap);
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, e);
            return null;
        }
        return null;
    }
}
