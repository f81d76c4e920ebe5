/*
 * Shows three fixed ranking options from selcect_name in item_ranking_select rows, and getItem
 * returns the option string at a position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

/**
 * Description:排行榜
 */
public class RankingAdapter extends BaseAdapter {
    private Context  context;
    /**
     * Positions follow this order, so position 0 is "按评分". Reordering the array changes which
     * option each position stands for.
     */
    private String[] selcect_name  = {"按评分","按热度","按时间"};
    public RankingAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return selcect_name.length;
    }

    @Override
    public Object getItem(int position) {
        return selcect_name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertView, context, R.layout.item_ranking_select);
        TextView tv_ranking_name = viewHolder.getView(R.id.tv_ranking_name, TextView.class);
        tv_ranking_name.setText(selcect_name[position]);
        return viewHolder.convertView;
    }
}
