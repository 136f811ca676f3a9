/*
 * Pairs one inflated row view with a cache of its child views. The holder stores itself as the
 * view's tag, so when the list widget hands that view back as convertView, get recovers the same
 * holder, updates its position and skips inflating. getView looks up a child by id once and then
 * serves it from the SparseArray.
 */
package com.bratebex.yaokongqi.utils.abslistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private SparseArray<View> mViews;
    private View mConvertView;
    private int mLayoutResId;
    private int mPosition;

    public ViewHolder(Context context, ViewGroup parent, int layoutResId, int position) {
        this.mLayoutResId = layoutResId;
        this.mPosition = position;
        this.mViews = new SparseArray<>();
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the view to it.
        mConvertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);

        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutResId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutResId, position);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.mPosition = position;

        return viewHolder;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);

        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

}
