/*
 * Prepares images for upload. getImageBitmap loads a bitmap from a content Uri or, when none is
 * found, from the string as given, then compresses and rotates it. getImageBase64 turns a bitmap
 * into a Base64 string for the request body.
 */
package com.bratebex.yaokongqi.ai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.utils.Utils;

import java.io.IOException;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    public static String getImageBase64(Bitmap bitmap) {
        //图像的base64编码
        byte[] imgData = Utils.bitmap2fileBytes(bitmap, false);
        return Base64Util.encode(imgData);
    }

    public static Bitmap getImageBitmap(Context context, String uri) throws IOException {
        // 获取原图或更改图
        Uri contentUri = Utils.getImageContentUri(context, uri);
        LogUtils.dTag(TAG, contentUri);

        Bitmap rawBitmap;
        if (contentUri != null) {
            rawBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), contentUri);
        } else {
            // No content Uri was found, so the string is passed to ImageUtils.getBitmap directly.
            rawBitmap = ImageUtils.getBitmap(uri);
        }

        Bitmap scaleNewBitmap = Utils.compressBitmap(rawBitmap, 512, 512, true);
        // Orientation is read from the same source the bitmap was loaded from, and it is applied
        // after compression, so the rotation works on the compressed bitmap.
        if (contentUri != null) {
            //修正图片角度
            int degree = Utils.readPictureDegree(context, contentUri);
            return Utils.rotateBitmap(scaleNewBitmap, degree, true);
        } else {
            int degree = Utils.readPictureDegree(context, uri);
            return Utils.rotateBitmap(scaleNewBitmap, degree, true);
        }
    }
}
