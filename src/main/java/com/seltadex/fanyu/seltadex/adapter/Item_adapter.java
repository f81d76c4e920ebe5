/*
 * Shows team entries as rows with a name, member count, description, vitality figure and circular
 * photo. An extra style icon appears only for teams with a positive author id. Row views are
 * cached in a ViewHolder kept as the view's tag, so recycled rows skip inflation and lookups.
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
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class Item_adapter extends BaseAdapter {
    private final List<TeamRes.TeamInfo> Info;
    private Context context;

    public Item_adapter(Context context, List<TeamRes.TeamInfo> info) {
        this.context = context;
        Info = info;
    }

    @Override
    public int getCount() {
        return Info.size();
    }

    @Override
    public Object getItem(int i) {
        return Info.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = View.inflate(context, R.layout.item_camp_adapter, null);
            holder = new ViewHolder();
            holder.Image = (ImageView) convertview.findViewById(R.id.Image);
            holder.heat = (TextView) convertview.findViewById(R.id.heat);
            holder.tv_camp_usercount = (TextView) convertview.findViewById(R.id.tv_camp_usercount);
            holder.name = (TextView) convertview.findViewById(R.id.name);
            holder.tv_camp_content = (TextView) convertview.findViewById(R.id.tv_camp_content);
            holder.iv_item_camp_style = (ImageView) convertview.findViewById(R.id.iv_item_camp_style);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        TeamRes.TeamInfo teamInfo = Info.get(position);
        int author_id = teamInfo.getAuthor_Id();
        holder.name.setText(teamInfo.getTeamName());// 名字
        // For example, an author id of 3 shows the icon and 0 hides it. Setting GONE in the else
        // branch matters because a recycled row may still show the icon from its previous item.
        if (author_id > 0) {
            holder.iv_item_camp_style.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_camp_style.setVisibility(View.GONE);
        }
        holder.tv_camp_usercount.setText("人数: " + teamInfo.getUserCount());// 人数
        holder.tv_camp_content.setText(teamInfo.getTeamDesc());
        holder.heat.setText("热度:   " + teamInfo.getVitality());
        // 显示圆形图片
        String Photo = teamInfo.getTeamPhoto();
        // The stored photo path is turned into a Uri by Utils.getImageUrl, and
        // Utils.loadCircleImage then displays it as a circle.
        Uri imageUrl = Utils.getImageUrl(Photo);
        Utils.loadCircleImage(context, imageUrl, holder.Image);
        return convertview;
    }

    private class ViewHolder {
        private ImageView Image;
        private TextView name;
        private TextView heat;
        private TextView tv_camp_usercount;
        private TextView tv_camp_content;
        private ImageView iv_item_camp_style;
    }
}
