package com.bratebex.yaokongqi.ai.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A result whose items have a name and a score: animal, plant, and fruit and vegetable.
 */
public abstract class ScoredResult extends BaiduBaseResult {
    private List<ResultBean> result;

    /**
     * The best match is the entry with the highest score; its score is added when the response
     * gives one. A missing or empty result gives null.
     */
    @Override
    public String getImgDesc() {
        if (result == null || result.isEmpty()) {
            return null;
        }

        ResultBean best = result.get(0);
        for (ResultBean bean : result) {
            if (bean.getScoreValue() > best.getScoreValue()) {
                best = bean;
            }
        }
        if (TextUtils.isEmpty(best.score)) {
            return best.name;
        }
        return String.format("%s（可信度 %s）", best.name, best.score);
    }

    public static class ResultBean {
        private String name;
        /**
         * The score arrives as a string, e.g. "0.93".
         */
        private String score;

        private double getScoreValue() {
            if (score == null) {
                return 0;
            }
            try {
                return Double.parseDouble(score);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
