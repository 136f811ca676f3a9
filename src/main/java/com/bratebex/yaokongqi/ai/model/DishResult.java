package com.bratebex.yaokongqi.ai.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品识别结果
 */
public class DishResult extends BaiduBaseResult {
    private List<ResultBean> result;

    /**
     * The best match is the entry with the highest probability; its probability and calorie are
     * added when the response gives them. A missing or empty result gives null.
     */
    @Override
    public String getImgDesc() {
        if (result == null || result.isEmpty()) {
            return null;
        }

        ResultBean best = result.get(0);
        for (ResultBean bean : result) {
            if (bean.getProbabilityValue() > best.getProbabilityValue()) {
                best = bean;
            }
        }
        List<String> details = new ArrayList<>();
        if (!TextUtils.isEmpty(best.probability)) {
            details.add("可信度 " + best.probability);
        }
        if (!TextUtils.isEmpty(best.calorie)) {
            details.add("热量 " + best.calorie + " 千卡/100克");
        }
        if (details.isEmpty()) {
            return best.name;
        }
        return String.format("%s（%s）", best.name, TextUtils.join("，", details));
    }

    public static class ResultBean {
        private String name;
        private String calorie;
        /**
         * The probability arrives as a string, e.g. "0.93".
         */
        private String probability;

        private double getProbabilityValue() {
            if (probability == null) {
                return 0;
            }
            try {
                return Double.parseDouble(probability);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
