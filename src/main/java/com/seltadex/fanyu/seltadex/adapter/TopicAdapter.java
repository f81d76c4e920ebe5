/*
 * Binds a list of TopicRes.InfoBean topics to ListView rows built from the item_topic layout.
 * getView takes the row holder from CommonViewHolder and picks the round photo by topic type. It
 * then lets TopicFragmentAdapter.setTypeBadge set the badge and fills the text views from the
 * bean. It binds the same views as TopicFragmentAdapter and differs only in the bean class it
 * reads.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

/**
 * My joined or created topics: photo, type badge, title, poster, time, content and reply count.
 * Type 4 (a chat topic) shows the topic photo, the others the poster's photo.
 */
public class TopicAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held by reference, so getCount and getView follow its changes once the
     * list view is notified.
     */
    private List<TopicRes.InfoBean> topicinfo;

    public TopicAdapter(Context context, List<TopicRes.InfoBean> topicinfo) {
        this.context = context;
        this.topicinfo = topicinfo;
    }

    @Override
    public int getCount() {
        return topicinfo.size();
    }

    @Override
    public Object getItem(int position) {
        return topicinfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a topic's id shifts when rows are added or removed
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_topic);
        TopicRes.InfoBean infoBean = topicinfo.get(position);
        int topicType = infoBean.getTopicType();
        String photo = topicType == 4 ? infoBean.getTopicPhoto() : infoBean.getUserPhoto();
        Utils.loadCircleImage(context, Utils.getImageUrl(photo), viewHolder.getView(R.id.iv_item_topic_header, ImageView.class));
        // Every field is set on every call, the badge included, because a recycled row still shows
        // the previous topic's values.
        TopicFragmentAdapter.setTypeBadge(topicType, viewHolder.getView(R.id.iv_item_topic_style, ImageView.class));
        viewHolder.getView(R.id.tv_item_topic_title, TextView.class).setText(infoBean.getTopicTitle());
        viewHolder.getView(R.id.tv_item_topic_name, TextView.class).setText(infoBean.getNickName());
        Utils.setDateTime(infoBean.getCreateTime(), viewHolder.getView(R.id.tv_item_topic_time, TextView.class));
        viewHolder.getView(R.id.tv_item_topic_content, TextView.class).setText(infoBean.getTopicContent());
        // The reply count is followed by the 回复 label, e.g. 12 gives "12回复".
        viewHolder.getView(R.id.tv_item_topic_reply, TextView.class).setText(infoBean.getReplyCount() + "回复");
        return viewHolder.convertView;
    }
}
