/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    /**
     * The placeholder's close mark calls onSelected directly; there is no reason list to show or
     * cancel.
     */
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
