/*
 * Shows a string array as a simple list, one entry per item_mysex row. getItem returns the string
 * displayed at the given position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

public class MySexAdapter extends BaseAdapter {
    private String[] sex;
    private Context context;
    private int[] sexpic;

    public MySexAdapter(Context context, String[] sex) {
        this.context = context;
        this.sex = sex;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows instead of an exception, so no row is ever requested and
        // sex[position] is never read.
        return sex == null ? 0 : sex.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the same string that getView puts in the row at this position.
        return sex[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder holder = CommonViewHolder.getCommonViewHolder(convertview,context,R.layout.item_mysex);
        TextView tv_mysex_name = holder.getView(R.id.tv_mysex_name,TextView.class);
        tv_mysex_name.setText(sex[position]);
        return holder.convertView;
    }
}
