/*
 * Static helpers: a tap debounce, resource lookups by name, dialog and keyboard handling, text
 * colouring, and bitmap steps that can be chained (find a MediaStore uri, read its EXIF rotation,
 * scale, rotate, encode as JPEG). Every bitmap helper takes a recycle flag; when it is true, the
 * input is recycled once a different bitmap replaces it, so the caller must use only the returned
 * bitmap afterwards.
 */
package com.bratebex.yaokongqi.utils;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    private static final int FAST_CLICK_INTERVAL_MS = 500;
    /**
     * Static and shared by all callers, so a passed tap on any view blocks taps on every other
     * view for the interval.
     */
    private static long sLastClickTime;

    /**
     * True for a second click within FAST_CLICK_INTERVAL_MS of the last one that passed.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 1000 and 1300 ms; the second returns true and the stored time stays
        // 1000, so a tap at 1600 passes.
        if (now - sLastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        // Only passing taps update the time, so taps every 400 ms pass one in two: 0 passes, 400
        // is blocked, 800 passes.
        sLastClickTime = now;
        return false;
    }

    /**
     * 0 when this package has no id of that name.
     */
    public static int getIdFromString(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * A view id's entry name, e.g. R.id.power_iv gives "power_iv".
     */
    public static String getStringFromId(Context context, int id) {
        return context.getResources().getResourceEntryName(id);
    }

    /**
     * 0 when there is no drawable of that name.
     */
    public static int getDrawableIdFromString(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * A name with no drawable gives fallbackId instead of 0.
     */
    public static int getDrawableIdFromString(Context context, String name, int fallbackId) {
        int id = getDrawableIdFromString(context, name);
        return id != 0 ? id : fallbackId;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dismissDialog(Dialog dialog) {
        // A null or already hidden dialog is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The string formatted with args, each arg shown in the given colour.
     */
    public static CharSequence getHighlineText(Context context, int strRes, int colorRes, String[] args) {
        // The cast spreads args as separate format arguments instead of passing the array as a
        // single one.
        String text = context.getString(strRes, (Object[]) args);
        SpannableString spannable = new SpannableString(text);
        int color = context.getResources().getColor(colorRes);
        for (String arg : args) {
            // Only the first occurrence of each arg in the formatted text is coloured; an arg not
            // found leaves the text as it is.
            int start = text.indexOf(arg);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + arg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * The MediaStore uri of the image file at path, or null when MediaStore doesn't know it.
     */
    public static Uri getImageContentUri(Context context, String path) {
        // Matches the DATA column exactly against path and fetches only _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        // The query can return null, which is treated as unknown.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                // Id 42 gives the external images uri with "/42" appended.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            return null;
        } finally {
            // Closed on every path, including the returns inside the try.
            cursor.close();
        }
    }

    /**
     * Scales down to fit within maxWidth x maxHeight, keeping the aspect ratio. A bitmap that
     * already fits is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 4000x3000 into 1280x1280 gives min(0.32, 0.4267) = 0.32, so the result is
        // 1280x960.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale >= 1) {
            return bitmap;
        }
        // max(1, …) keeps a very thin image from rounding a side to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        // The check keeps the returned bitmap from being recycled when it is the input itself.
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static int readPictureDegree(Context context, Uri uri) {
        // The stream is closed by try-with-resources; any failure, including a null stream, gives
        // 0.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return exifDegree(new ExifInterface(in));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readPictureDegree(Context context, String path) {
        try {
            return exifDegree(new ExifInterface(path));
        } catch (IOException e) {
            return 0;
        }
    }

    private static int exifDegree(ExifInterface exif) {
        // Only the three plain rotations count; mirrored orientations and a missing tag give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree, boolean recycle) {
        // The input is returned as it is, and the recycle flag is ignored.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap sizes the result to the rotated bounds, so 4000x3000 at 90 becomes
        // 3000x4000.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * JPEG bytes of the bitmap.
     */
    public static byte[] bitmap2fileBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 out of 100; the bytes are in the stream once compress returns.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Recycling before toByteArray is fine, since the stream already holds the compressed
        // bytes.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
