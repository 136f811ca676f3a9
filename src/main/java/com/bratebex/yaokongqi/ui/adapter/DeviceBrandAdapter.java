/*
 * Adapts one list that mixes device-brand rows with native express ads from the ad SDK. The
 * CommonSupport given to the superclass picks a view type for each item, and the ad types map to
 * the ad layout. An item without ttFeedAd uses its LAYOUT_MODE, while an item with an ad gets a
 * type from the ad's image mode. convert branches on the chosen layout, either filling in the
 * brand names or mounting the ad view and attaching dislike and download callbacks. Download
 * listeners are tracked per ViewHolder, so a rebound holder's earlier listener becomes stale, and
 * onDestroy releases the ads still in the data.
 */
package com.bratebex.yaokongqi.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bratebex.yaokongqi.R;
import com.bratebex.yaokongqi.data.model.DeviceBrand;
import com.bratebex.yaokongqi.utils.abslistview.CommonAdapter;
import com.bratebex.yaokongqi.utils.abslistview.ViewHolder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DeviceBrandAdapter extends CommonAdapter<DeviceBrand> {
    private static final String TAG = DeviceBrandAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Weak keys let holders the list drops be collected; each holder maps to the listener most
     * recently bound through it.
     */
    private Map<ViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

    public DeviceBrandAdapter(Context context, List<DeviceBrand> mDatas) {
        super(context, mDatas, new CommonSupport<DeviceBrand>() {
            @Override
            public int getLayoutId(int position, DeviceBrand deviceBrand) {
                // The five ad types use the ad layout; any other type uses the brand row.
                int type = getItemViewType(position, deviceBrand);

                // 广告类型 1~5 使用广告布局
                if (type == DeviceBrand.ITEM_VIEW_TYPE_GROUP_PIC_AD || type == DeviceBrand.ITEM_VIEW_TYPE_SMALL_PIC_AD
                        || type == DeviceBrand.ITEM_VIEW_TYPE_LARGE_PIC_AD || type == DeviceBrand.ITEM_VIEW_TYPE_VIDEO
                        || type == DeviceBrand.ITEM_VIEW_TYPE_VERTICAL_IMG) {
                    return R.layout.listitem_ad_native_express;
                }
                return R.layout.list_view_device_brand;

            }

            // Maps image mode to an ad type: 2 gives small, 3 gives large, 4 gives group, 5 or 15
            // gives video and 16 gives vertical. Any other mode, such as 7, falls back to large
            // picture.
            @Override
            public int getItemViewType(int position, DeviceBrand deviceBrand) {
                TTNativeExpressAd ttNativeExpressAd = deviceBrand.ttFeedAd;
                if (ttNativeExpressAd == null) {
                    // A non-ad item carries its own type in LAYOUT_MODE.
                    return deviceBrand.LAYOUT_MODE;
                }
                LogUtils.dTag(TAG, deviceBrand.ttFeedAd.getImageMode());
                //控制广告样式
                if (ttNativeExpressAd.getImageMode() == 2) {
                    return DeviceBrand.ITEM_VIEW_TYPE_SMALL_PIC_AD;
                }
                if (ttNativeExpressAd.getImageMode() == 3) {
                    return DeviceBrand.ITEM_VIEW_TYPE_LARGE_PIC_AD;
                }
                if (ttNativeExpressAd.getImageMode() == 4) {
                    return DeviceBrand.ITEM_VIEW_TYPE_GROUP_PIC_AD;
                }
                if (ttNativeExpressAd.getImageMode() == 5
                        || ttNativeExpressAd.getImageMode() == 15) {
                    return DeviceBrand.ITEM_VIEW_TYPE_VIDEO;
                }
                if (ttNativeExpressAd.getImageMode() == 16) {
                    return DeviceBrand.ITEM_VIEW_TYPE_VERTICAL_IMG;
                }
                return DeviceBrand.ITEM_VIEW_TYPE_LARGE_PIC_AD;

            }

            // ListView requires each type from getItemViewType to lie between 0 and this count
            // minus one, so adding a type means raising this value.
            @Override
            public int getViewTypeCount() {
                return 6;
            }
        });
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, final DeviceBrand item) {
        // Branches on the layout that getLayoutId picked, so the row layout and the binding stay
        // consistent.
        switch (helper.getLayoutResId()) {
            case R.layout.listitem_ad_native_express:
                bindAdView(helper, item.ttFeedAd, item);
                break;
            case R.layout.list_view_device_brand:
                TextView cnBrand = helper.getView(R.id.cn_name);
                TextView enBrand = helper.getView(R.id.en_name);

                cnBrand.setText(item.getCnName());
                enBrand.setText(item.getEnName());
                break;
        }

    }

    /**
     * Binds the callbacks and then mounts the ad's view in the container. removeAllViews clears an
     * ad left from the holder's earlier item. addView is skipped when the ad view still has a
     * parent, because adding a view that has a parent throws. Any exception is printed and
     * swallowed, so a single failing ad does not break the list.
     */
    private void bindAdView(ViewHolder helper, TTNativeExpressAd ad, DeviceBrand item) {
        try {
            bindData(helper, ad, item);
            FrameLayout frameLayout = helper.getView(R.id.iv_listitem_express);
            if (frameLayout != null) {
                View adView = ad.getExpressAdView();
                if (adView != null) {
                    frameLayout.removeAllViews();
                    if (adView.getParent() == null) {
                        frameLayout.addView(adView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData(ViewHolder helper, TTNativeExpressAd ad, final DeviceBrand deviceBrand) {
        bindDislike(ad, deviceBrand);
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(helper, ad);
        }
    }

    private void bindDislike(TTNativeExpressAd ad, final DeviceBrand deviceBrand) {
        // Casts mContext to Activity, so the adapter must be built with an Activity context; a
        // ClassCastException here is caught in bindAdView.
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtils.dTag("stream_ad", "onSelected" + value + ",AD:" + deviceBrand.ttFeedAd.getMediaExtraInfo());
                // A dislike removes the ad row from the data, releases its ad and refreshes the
                // list.
                mDataSet.remove(deviceBrand);
                // The ad is destroyed here as its row is removed, so onDestroy no longer reaches
                // it.
                deviceBrand.ttFeedAd.destroy();
                DeviceBrandAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                // 点击【×】，dislike弹窗会消失
            }

            @Override
            public void onShow() {
                // 点击【×】，dislike弹窗显示
            }
        });
    }

    private void bindDownloadListener(ViewHolder viewHolder, TTNativeExpressAd ad) {
        // Every callback returns at once when this listener is no longer the one mapped to its
        // holder. mHasShowDownloadActive flips to true on the first active-progress event and then
        // stays true.
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
            private boolean mHasShowDownloadActive = false;

            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                if (!isValid()) {
                    return;
                }
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }

            }

            private boolean isValid() {
                return mTTAppDownloadListenerMap.get(viewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        // Putting the new listener replaces any earlier one for this holder, which makes the old
        // listener's isValid return false.
        mTTAppDownloadListenerMap.put(viewHolder, downloadListener);
    }

    /**
     * Destroys the ad of each item still in the data set; rows removed through a dislike were
     * already destroyed when they were removed.
     */
    public void onDestroy() {
        if (mDataSet != null) {
            for (DeviceBrand deviceBrand : mDataSet) {
                if (deviceBrand.ttFeedAd != null) {
                    deviceBrand.ttFeedAd.destroy();
                }
            }
        }
    }
}
