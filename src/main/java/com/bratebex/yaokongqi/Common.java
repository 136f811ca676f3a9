/*
 * Turns a numeric status code into display text by looking up a string resource whose name is
 * built from the code.
 */
package com.bratebex.yaokongqi;

import android.content.Context;

public class Common {

    /**
     * The text of string status_code_&lt;code&gt;, or status_code_unknown with the code.
     */
    public static String getResultText(Context context, int statusCode) {
        int resId = context.getResources().getIdentifier("status_code_" + statusCode, "string", context.getPackageName());
        // getIdentifier gives 0 when no resource has that name, so code 999 without
        // status_code_999 falls through to the unknown text.
        if (resId != 0) {
            return context.getString(resId);
        }
        return context.getString(R.string.status_code_unknown, statusCode);
    }
}
