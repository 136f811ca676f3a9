package com.bratebex.yaokongqi.ai.model;

import android.text.TextUtils;

/**
 * 红酒识别结果
 */
public class RedwineResult extends BaiduBaseResult {
    private ResultBean result;

    /**
     * The Chinese name, then the English name on the next line; a name the response leaves empty
     * is skipped. A missing result gives null.
     */
    @Override
    public String getImgDesc() {
        if (result == null) {
            return null;
        }

        StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(result.wineNameCn)) {
            desc.append(result.wineNameCn);
        }
        if (!TextUtils.isEmpty(result.wineNameEn)) {
            if (desc.length() > 0) {
                desc.append('\n');
            }
            desc.append(result.wineNameEn);
        }
        return desc.toString();
    }

    public static class ResultBean {
        private String wineNameCn;
        private String wineNameEn;
    }
}
