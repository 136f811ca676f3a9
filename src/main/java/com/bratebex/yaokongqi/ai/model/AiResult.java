/*
 * Pairs a parsed recognition response with the bitmap that was uploaded, and exposes both through
 * AiResultInterface so callers can show the image and its description without knowing the
 * category.
 */
package com.bratebex.yaokongqi.ai.model;

import android.graphics.Bitmap;

public class AiResult<T extends BaiduBaseResult> implements AiResultInterface {
    private T rawData;
    private Bitmap bitmap;

    public AiResult(T rawData, Bitmap bitmap) {
        this.rawData = rawData;
        this.bitmap = bitmap;
    }

    public T getRawData() {
        return rawData;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String getImgDesc() {
        return rawData.getImgDesc();
    }
}
