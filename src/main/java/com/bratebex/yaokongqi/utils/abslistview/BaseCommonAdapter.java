/*
 * Backs a ListView-style widget with a list of items that all use one layout. getView fetches or
 * inflates a ViewHolder for that layout and passes it, with the item, to the subclass's convert
 * method, which fills in the row. The mutators change the list and then call notifyDataSetChanged
 * so the widget redraws.
 */
package com.bratebex.yaokongqi.utils.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSet;
    private int mLayoutResId;

    public BaseCommonAdapter(Context context, List<T> dataSet, int layoutResId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so getCount and the mutators never see null. A
        // non-null list is kept by reference, so later changes the caller makes to it show up
        // here.
        this.mDataSet = dataSet == null ? new ArrayList<T>() : dataSet;
        this.mLayoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return this.mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions, for example -1 or size(), yield null instead of throwing.
        if (this.mDataSet == null || this.mDataSet.isEmpty() || this.mDataSet.size() <= position || position < 0)
            return null;
        return this.mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(this.mContext, convertView, parent,
                this.mLayoutResId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public void setNewData(List<T> data) {
        if (data == null) {
            return;
        }

        mDataSet.clear();
        mDataSet.addAll(data);

        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data == null) {
            return;
        }

        mDataSet.addAll(data);

        notifyDataSetChanged();
    }

    public void clearData() {
        if (mDataSet != null)
            mDataSet.clear();
    }

    public List<T> getData() {
        return mDataSet;
    }

    public abstract void convert(ViewHolder holder, T item);

}
