/*
 * Fills ListView rows with circle topics, showing the poster's avatar and nickname, the title, the
 * content, the creation time and the reply count. Each getView call gets its row and cached child
 * views through CommonViewHolder, binds them from topiclist at that position, and returns the
 * holder's convertView. Tapping the avatar opens BaseDataActivity for that poster's user name.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class ConditionAdapter extends BaseAdapter{
    private Context context;
    private List<TopicRes.InfoBean> topiclist;
    public ConditionAdapter(Context context, List<TopicRes.InfoBean> topiclist){
        super();
        this.context=context;
        // Keeps the caller's list by reference, so its current size and items are read on every
        // call.
        this.topiclist=topiclist;
    }
    @Override
    public int getCount() {
        return topiclist.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position as a boxed Integer rather than the topic at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converitview, ViewGroup viewGroup) {
        // CommonViewHolder is handed the recycled view, if any, together with the row layout, and
        // each child is then fetched from it by id and expected type.
        CommonViewHolder viewHolder=CommonViewHolder.getCommonViewHolder(converitview,context,R.layout.item_circle_condition);
        ImageView iv_item_crition_condition_user_header=viewHolder.getView(R.id.iv_item_crition_condition_user_header, ImageView.class);
        TextView tv_circle_replycount=viewHolder.getView(R.id.tv_circle_replycount,TextView.class);
        TextView tv_circle_time=viewHolder.getView(R.id.tv_circle_time,TextView.class);
        TextView tv_circle_topictitle=viewHolder.getView(R.id.tv_circle_topictitle,TextView.class);
        TextView tv_circle_topicdesc=viewHolder.getView(R.id.tv_circle_topicdesc,TextView.class);
        TextView tv_item_crition_condition_user_name=viewHolder.getView(R.id.tv_item_crition_condition_user_name,TextView.class);
        TopicRes.InfoBean info =topiclist.get(position);
        // The empty-string prefix turns the int count into text, because setText with a bare int
        // would treat it as a resource id.
        tv_circle_replycount.setText(""+info.getReplyCount());
            tv_circle_topictitle.setText(info.getTopicTitle());
            tv_circle_topicdesc.setText(info.getTopicContent());
            tv_item_crition_condition_user_name.setText(info.getNickName());
            // Utils.setDateTime takes the raw creation time and writes the result into the time
            // view.
            Utils.setDateTime(info.getCreateTime(),tv_circle_time);
            Uri imageUrl= Utils.getImageUrl(info.getUserPhoto());
            Utils.setRoundImage(iv_item_crition_condition_user_header,imageUrl);
            // The user name is read from topiclist when the avatar is tapped, using the position
            // captured at bind time, and is sent under the User_Name key.
            iv_item_crition_condition_user_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String user_name=topiclist.get(position).getUser_Name();
                    Intent intent=new Intent(context, BaseDataActivity.class);
                    intent.putExtra("User_Name",user_name);
                    context.startActivity(intent);

                }
            });
        return viewHolder.convertView;


    }
}
