/*
 * Shows hot search keywords as rows, one per SearchRes entry. The first four rows get a
 * highlighted background and text color, and the rest get the plain style.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.SearchRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.List;

public class HotSearchAdapter extends BaseAdapter {
    private Context context;
    private List<SearchRes.InfoBean> searchkeyinfo;

    public HotSearchAdapter(Context context, List<SearchRes.InfoBean> searchkeyinfo) {
        this.context = context;
        this.searchkeyinfo = searchkeyinfo;
    }

    @Override
    public int getCount() {
        return searchkeyinfo.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        // Gets the row holder through CommonViewHolder and returns its convertView, so rows can be
        // reused.
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_hot_search);
        RelativeLayout ll_item_hot_search_background = viewHolder.getView(R.id.ll_item_hot_search_background, RelativeLayout.class);
        TextView tv_hot_search_content = viewHolder.getView(R.id.tv_hot_search_content, TextView.class);
        tv_hot_search_content.setText(searchkeyinfo.get(position).getKeyVal());
        // Positions start at 0, so positions 0 to 3 (four rows) are highlighted and position 4
        // onward is plain. Both branches set the background and the color, because a recycled row
        // would otherwise keep the style of the item it showed before.
        if (position <= 3) {
            ll_item_hot_search_background.setBackgroundResource(R.drawable.hot_search_item_background_light);
            tv_hot_search_content.setTextColor(Color.parseColor("#8B543D"));
        } else {
            tv_hot_search_content.setTextColor(Color.parseColor("#999999"));
            ll_item_hot_search_background.setBackgroundResource(R.drawable.hot_search_item_background);
        }
        return viewHolder.convertView;
    }
}
