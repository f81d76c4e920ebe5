/*
 * Shows topic search results in a ListView, one item_search_topic row per TopicListRes entry with
 * title, content, nickname, creation time, vitality, join count and a circular picture. getView
 * picks the picture per row: the topic's own photo when it has one, otherwise the author's photo
 * together with the tv_topic_is_search_hot marker. The chosen Uri passes through the shared
 * topicPhoto_uri field into a Glide request that centre-crops the bitmap and then rounds it.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class SearchTopicResultAdapter extends BaseAdapter{
    /**
     * Shared by all rows and overwritten in each getView before use; it only carries the chosen
     * Uri from the branch to the Glide call.
     */
    private Uri topicPhoto_uri;
    private Context context;
    private List<TopicListRes.InfoBean> TopicInfo;

    public SearchTopicResultAdapter(Context context, List<TopicListRes.InfoBean> TopicInfo) {
        this.context = context;
        this.TopicInfo = TopicInfo;
    }

    @Override
    public int getCount() {
        return TopicInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the topic entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_search_topic);

        ImageView tv_topic_is_search_hot = viewHolder.getView(R.id.tv_topic_is_search_hot, ImageView.class);
        TextView tv_search_topic_title = viewHolder.getView(R.id.tv_search_topic_title, TextView.class);
        TextView tv_search_topic_content = viewHolder.getView(R.id.tv_search_topic_content, TextView.class);
        TextView tv_search_topic_send_time = viewHolder.getView(R.id.tv_search_topic_send_time, TextView.class);
        final ImageView xci_search_topic_header = viewHolder.getView(R.id.xci_search_topic_header, ImageView.class);
        TextView tv_search_recallback_number = viewHolder.getView(R.id.tv_search_recallback_number, TextView.class);
        TextView tv_search_hot = viewHolder.getView(R.id.tv_search_hot, TextView.class);

        // Vitality is concatenated to a String so setText does not read the number as a resource
        // id.
        tv_search_hot.setText("" + TopicInfo.get(position).getVitality());
        String TopicPhoto = TopicInfo.get(position).getTopicPhoto();
        String userPhoto = TopicInfo.get(position).getUserPhoto();
        Log.i("jjjjj", "jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj" + userPhoto);
        // Only an exact empty string selects the user photo; a null topic photo fails equals and
        // takes the else branch, which passes null to Utils.getImageUrl.
        if ("".equals(TopicPhoto)){
             topicPhoto_uri = Utils.getImageUrl(userPhoto);
            // The marker is shown only for rows that fall back to the user photo; both branches
            // set its visibility because a reused row view may keep the previous state.
            tv_topic_is_search_hot.setVisibility(View.VISIBLE);
        }else {
             topicPhoto_uri = Utils.getImageUrl(TopicPhoto);
            tv_topic_is_search_hot.setVisibility(View.GONE);
        }
        //加载图片
        Glide.with(context)
                .load(topicPhoto_uri)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(xci_search_topic_header) {
                    // The bitmap is wrapped in a circular RoundedBitmapDrawable instead of being
                    // set directly, giving a round picture.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                                resource);
                        circularBitmapDrawable.setCircular(true);
                        xci_search_topic_header.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // The join user count fills the tv_search_recallback_number view.
        tv_search_recallback_number.setText("" + TopicInfo.get(position).getJoinUserCount());
        tv_search_topic_title.setText(TopicInfo.get(position).getTopicTitle());
        tv_search_topic_content.setText(TopicInfo.get(position).getTopicContent());
        // Utils.setDateTime writes the entry's createTime into the send-time view.
        Utils.setDateTime(TopicInfo.get(position).getCreateTime(), tv_search_topic_send_time);

        TextView search_nickname = viewHolder.getView(R.id.search_nickname, TextView.class);
        search_nickname.setText(TopicInfo.get(position).getNickName());

        return viewHolder.convertView;
    }
}
