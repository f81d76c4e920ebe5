/*
 * Lists past search strings in a ListView, one item_search_history row per string with its text
 * and a delete icon. getView inflates a row only when no reused view is given and caches its two
 * child views in an AutoHolder stored as the view's tag, so reused rows skip findViewById. The
 * delete icon hands the row's string back to the hosting SearchActivity.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.SearchActivity;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
    private final Object mLock = new Object();
    private Context context;
    private int mMaxMatch = 10;
    /**
     * Held by reference; getCount and getItem read its current contents.
     */
    ArrayList<String> mOriginalValues;

    public SearchHistoryAdapter(Context context, ArrayList<String> mOriginalValues) {
        this.context = context;
        this.mOriginalValues = mOriginalValues;
    }

    @Override
    public int getCount() {
        return mOriginalValues.size();
    }

    @Override
    public String getItem(int position) {
        return mOriginalValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AutoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
            holder = new AutoHolder();
            holder.tv_item_search_history = (TextView) convertView.findViewById(R.id.tv_item_search_history);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_item_search_history_del);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }
        holder.tv_item_search_history.setText(getItem(position));
        // The context must be a SearchActivity, or the cast throws ClassCastException when the
        // icon is tapped. The listener is replaced on every bind, so a reused row deletes the
        // string it now shows.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchActivity) context).deleteSearchHistory(getItem(position));
            }
        });
        return convertView;
    }

    private class AutoHolder {
        TextView tv_item_search_history;
        ImageView iv_delete;
    }
}
