/*
 * gen() joins two random UUIDs, drops the hyphens and turns each lowercase letter to uppercase on
 * a coin flip, giving 64 characters of digits and mixed-case letters.
 */
package com.bratebex.yaokongqi.utils;

import java.util.Random;
import java.util.UUID;

public class UUIDUtils {

    private static final String TAG = UUIDUtils.class.getSimpleName();
    private static final boolean DEBUG = false;

    public static String gen() {
        String raw = String.format("%s%s", UUID.randomUUID().toString(), UUID.randomUUID().toString());
        StringBuilder sb = new StringBuilder();
        for (char ch: raw.toCharArray()) {
            if ('-' == ch) continue;
            if (ch > 96 && ch < 123) ch = new Random().nextInt(2) == 0 ? (char) (ch - 32) : ch;
            sb.append(ch);
        }
        return sb.toString();
    }

}
