/*
 * Extends the single-layout adapter so that each row can use its own layout, chosen by an optional
 * CommonSupport. With no support set, every override falls back to the base behaviour and the
 * constructor's layout id. With one set, the view type count, the per-row type and the layout id
 * all come from it. The type and the layout it reports for a row should agree, because
 * ViewHolder.get reuses a recycled view without checking which layout it came from.
 */
package com.bratebex.yaokongqi.utils.abslistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseCommonAdapter<T> {

    protected CommonSupport<T> mCommonSupport;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, null);
    }

    public CommonAdapter(Context context, List<T> datas, CommonSupport<T> support) {
        // The -1 layout id is not used while support is non-null, since getView then asks support
        // for each row's layout.
        this(context, datas, -1, support);
    }

    private CommonAdapter(Context context, List<T> datas, int layoutId,
                          CommonSupport<T> support) {
        super(context, datas, layoutId);

        mCommonSupport = support;
    }

    public int getViewTypeCount() {
        if (mCommonSupport != null) {
            return mCommonSupport.getViewTypeCount();
        }

        return super.getViewTypeCount();
    }

    public int getItemViewType(int position) {
        if (mCommonSupport != null) {
            return mCommonSupport.getItemViewType(position, mDataSet.get(position));
        }

        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mCommonSupport == null) {
            return super.getView(position, convertView, parent);
        }

        final int layoutId = mCommonSupport.getLayoutId(position, getItem(position));

        ViewHolder viewHolder = ViewHolder.get(this.mContext, convertView, parent,
                layoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public interface CommonSupport<T> {
        int getViewTypeCount();

        int getItemViewType(int position, T t);

        int getLayoutId(int position, T t);
    }

}
