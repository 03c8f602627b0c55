/*
 * Feeds a possibly null list into an Android adapter view, leaving row creation and row filling to
 * subclasses. getView calls onNewItemView only when no recycled view is offered, then always calls
 * onBindItemView, so every row is filled before it is shown.
 */
package com.dorritro.creatbotmoblie.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListViewAdapter<T> extends BaseAdapter {

    private final Context mContext;

    private List<T> mList;

    public ListViewAdapter(List<T> mList, Context context) {
        this.mList = mList;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return mList != null ? mList.size() : 0;
    }


    @Override
    public T getItem(int position) {
        if (mList == null) {
            return null;
        }
        // Positions at or past the end give null rather than an exception; with three items,
        // position 3 returns null.
        if (position < mList.size()) {
            return mList.get(position);
        }

        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = onNewItemView(inflater, getItem(position), position, parent);
        }
        onBindItemView(convertView, getItem(position), position, parent);

        return convertView;
    }


    protected abstract View onNewItemView(LayoutInflater inflater, T item,
                                          int position, ViewGroup parent);

    protected abstract void onBindItemView(View view, T item, int position,
                                           ViewGroup parent);


    @Override
    public long getItemId(int position) {
        return position;
    }

}
