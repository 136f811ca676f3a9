/*
 * Common view of a recognition result: the uploaded image and its description.
 */
package com.bratebex.yaokongqi.ai.model;

import android.graphics.Bitmap;

public interface AiResultInterface {
    Bitmap getBitmap();
    String getImgDesc();
}
