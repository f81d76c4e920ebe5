/*
 * Binds a list of team entries to rows showing a round team photo, name, member count, activity
 * value and description. CommonViewHolder.getCommonViewHolder supplies the row view, either reused
 * or inflated from item_base_data_camp, and looks up its child views. getView then fills those
 * views from the entry at the given position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class BaseDataCampAdapter extends BaseAdapter {
    private Context context;
    private List<TeamRes.TeamInfo> teamInfos;

    public BaseDataCampAdapter(Context context, List<TeamRes.TeamInfo> teamInfos) {
        this.context = context;
        this.teamInfos = teamInfos;
    }

    @Override
    public int getCount() {

        return teamInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself. getItemId returns the position, so an id changes whenever the
        // list order changes.
        return teamInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_base_data_camp);
        ImageView iv_item_base_data_camp_img = viewHolder.getView(R.id.iv_item_base_data_camp_img, ImageView.class);
        TextView tv_base_data_camp_name = viewHolder.getView(R.id.tv_base_data_camp_name, TextView.class);
        TextView tv_base_data_usercount = viewHolder.getView(R.id.tv_base_data_usercount, TextView.class);
        TextView tv_base_data_hot_num = viewHolder.getView(R.id.tv_base_data_hot_num, TextView.class);
        TextView tv_base_data_content = viewHolder.getView(R.id.tv_base_data_content, TextView.class);
        TeamRes.TeamInfo teamInfo = teamInfos.get(position);
        String teamPhoto = teamInfo.getTeamPhoto();
        Uri imageUrl = Utils.getImageUrl(teamPhoto);
        Utils.setRoundImage(iv_item_base_data_camp_img,imageUrl);
        tv_base_data_camp_name.setText(teamInfo.getTeamName());
        // Each count gets a fixed label in front of it, so a user count of 12 is shown as the
        // label followed by 12. The activity value on the next line is shown the same way.
        tv_base_data_usercount.setText("人数:" + teamInfo.getUserCount());
        tv_base_data_hot_num.setText("热度:" + teamInfo.getVitality());
        tv_base_data_content.setText(teamInfo.getTeamDesc());
        // The holder's convertView is the row to return, whether it was recycled or newly
        // inflated.
        return viewHolder.convertView;
    }
}
