/*
 * Adapts TopicListRes.InfoBean topics to item_topic rows for a ListView, and owns setTypeBadge,
 * the type-to-badge mapping that TopicAdapter also calls. getView fetches the bean at the position
 * and loads the type-4 topic photo, or else the poster's photo, into the round header. It then
 * sets the badge and fills title, nickname, time, content and reply count. Both adapters keep the
 * caller's list by reference.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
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

/**
 * Rows of the topic tab (reviews, posts and chat topics), in the same row layout as TopicAdapter:
 * photo, type badge, title, poster, time, content and reply count.
 */
public class TopicFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<TopicListRes.InfoBean> topicinfo;

    public TopicFragmentAdapter(Context context, List<TopicListRes.InfoBean> topicinfo) {
        this.context = context;
        this.topicinfo = topicinfo;
    }

    /** The badge by topic type, as BaseDataTopicAdapter shows it: 1 review, 2 post, 3 help, 4 chat topic. */
    static void setTypeBadge(int topicType, ImageView badge) {
        // The array index is topicType - 1: type 1 gives index 0, sp_bg, and type 4 gives index 3,
        // ht_bgs.
        int[] badges = {R.mipmap.sp_bg, R.mipmap.qndt, R.mipmap.qz_bg, R.mipmap.ht_bgs};
        // Checking the range first keeps badges[topicType - 1] in bounds; a type of 0 or 5 would
        // otherwise throw ArrayIndexOutOfBoundsException.
        if (topicType >= 1 && topicType <= 4) {
            badge.setImageResource(badges[topicType - 1]);
            badge.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden explicitly, since a recycled row may still show the last topic's
            // badge; GONE also frees its space in the row.
            badge.setVisibility(View.GONE);
        }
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
        // The position doubles as the id, so ids do not stay with a topic across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_topic);
        TopicListRes.InfoBean infoBean = topicinfo.get(position);
        int topicType = infoBean.getTopicType();
        String photo = topicType == 4 ? infoBean.getTopicPhoto() : infoBean.getUserPhoto();
        Utils.loadCircleImage(context, Utils.getImageUrl(photo), viewHolder.getView(R.id.iv_item_topic_header, ImageView.class));
        setTypeBadge(topicType, viewHolder.getView(R.id.iv_item_topic_style, ImageView.class));
        viewHolder.getView(R.id.tv_item_topic_title, TextView.class).setText(infoBean.getTopicTitle());
        viewHolder.getView(R.id.tv_item_topic_name, TextView.class).setText(infoBean.getNickName());
        Utils.setDateTime(infoBean.getCreateTime(), viewHolder.getView(R.id.tv_item_topic_time, TextView.class));
        viewHolder.getView(R.id.tv_item_topic_content, TextView.class).setText(infoBean.getTopicContent());
        // As in TopicAdapter, the count is printed with the 回复 suffix, e.g. 0 shows "0回复".
        viewHolder.getView(R.id.tv_item_topic_reply, TextView.class).setText(infoBean.getReplyCount() + "回复");
        return viewHolder.convertView;
    }
}
