/*
 * Supplies the access token for recognition requests. It reads the token from the disk cache when
 * present; otherwise it fetches it from Config.BAIDU_TOKEN_URL and caches it for the expiry the
 * reply gives. BaiduAiRequest removes the same key when a reply reports an expired token.
 */
package com.bratebex.yaokongqi.ai.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.Config;
import com.bratebex.yaokongqi.ai.model.BaiToken;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.bratebex.yaokongqi.utils.okhttp.OkHttpManager;

import java.io.IOException;

import okhttp3.Response;

public class TokenUtil {
    private static final String TAG = TokenUtil.class.getSimpleName();

    public static String getToken() throws IOException {
        String cache = CacheDiskUtils.getInstance().getString("cache_key_baidu_ai_token");
        if (!TextUtils.isEmpty(cache)) {
            LogUtils.dTag(TAG, "token命中缓存");
            return cache;
        }

        Response response = OkHttpManager.getInstance().postBySync(Config.BAIDU_TOKEN_URL);
        String content = response.body().string();
        BaiToken baiToken = GsonUtil.getGson().fromJson(content, BaiToken.class);
        // CacheDiskUtils drops the entry once the saved time passes, so an empty read above means
        // the token is either missing or expired.
        CacheDiskUtils.getInstance()
                .put("cache_key_baidu_ai_token",
                        baiToken.getToken(),
                        baiToken.getExpires());
        return baiToken.getToken();
    }
}
