/*
 * Binds a list of topic entries to rows with a circular header image, title, time, content, reply
 * count and a badge chosen by topic type. getView takes the row and its child views from
 * CommonViewHolder. It picks the header photo source and the badge from getTopicType, then loads
 * the photo through Utils.loadCircleImage. The chosen photo string is kept in an instance field
 * that each bind overwrites.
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
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class BaseDataTopicAdapter extends BaseAdapter {
    private Context context;
    private List<TopicListRes.InfoBean> topicresinfo;
    private String photo;
    private Uri topicPhotoUrl;

    public BaseDataTopicAdapter(Context context, List<TopicListRes.InfoBean> topicresinfo) {
        this.context = context;
        this.topicresinfo = topicresinfo;
    }

    @Override
    public int getCount() {
        return topicresinfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, the same value getItemId gives, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_base_data_topic);
        ImageView iv_topic_header_base_data_topic = viewHolder.getView(R.id.iv_topic_header_base_data_topic, ImageView.class);
        TextView tv_topic_title_base_data_topic = viewHolder.getView(R.id.tv_topic_header_base_data_title, TextView.class);
        TextView tv_topic_send_time_base_data_topic = viewHolder.getView(R.id.tv_topic_send_time_base_data_topic, TextView.class);
        TextView tv_topic_content_base_data_topic = viewHolder.getView(R.id.tv_topic_content_base_data_topic, TextView.class);
        TextView tv_recallback_number_base_data_topic = viewHolder.getView(R.id.tv_recallback_number_base_data_topic, TextView.class);
        ImageView iv_base_data_topic_style=viewHolder.getView(R.id.iv_base_data_topic_style,ImageView.class);
        TopicListRes.InfoBean infoBean = topicresinfo.get(position);
        int topicstyle = infoBean.getTopicType();
        // Types 1 to 3 take the poster's user photo and differ only in the badge image. Type 4
        // takes the topic's own photo and gets its own badge.
        switch (topicstyle) {
            case 1:
                photo = infoBean.getUserPhoto();
                iv_base_data_topic_style.setImageResource(R.mipmap.sp_bg);
                break;
            case 2:
                photo = infoBean.getUserPhoto();
                iv_base_data_topic_style.setImageResource(R.mipmap.qndt);
                break;
            case 3:
                photo = infoBean.getUserPhoto();
                iv_base_data_topic_style.setImageResource(R.mipmap.qz_bg);
                break;
            case 4:
                photo = infoBean.getTopicPhoto();
                iv_base_data_topic_style.setImageResource(R.mipmap.ht_bgs);
                break;
        }
        // Utils.getImageUrl turns the stored photo value into the Uri that the circular image
        // loader takes.
        Uri imageUrl = Utils.getImageUrl(photo);

        Utils.loadCircleImage(context,imageUrl,iv_topic_header_base_data_topic);
        tv_topic_title_base_data_topic.setText(infoBean.getTopicTitle());
        Utils.setDateTime(infoBean.getCreateTime(),tv_topic_send_time_base_data_topic);
        tv_topic_content_base_data_topic.setText(infoBean.getTopicContent());
        // The reply count is joined with an empty string so that setText receives text. Passed as
        // a bare int, it would be treated as a string resource id.
        tv_recallback_number_base_data_topic.setText(infoBean.getReplyCount() + "");
        return viewHolder.convertView;
    }


}
