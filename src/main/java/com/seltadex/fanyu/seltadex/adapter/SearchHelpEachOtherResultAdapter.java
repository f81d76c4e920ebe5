/*
 * Feeds a ListView of help-each-other topics, binding title, content, nickname, reply count,
 * creation time, a circular author photo and a favourite toggle for each row. Row views come from
 * CommonViewHolder for item_help_each_other, and every value is read from the list entry at that
 * position. Tapping the photo opens BaseDataActivity for the author. Tapping the favourite area
 * calls TopicManager.addFavorite or cancelFavorite depending on the entry's isFavorite flag, and
 * the private callbacks write the new flag and count back into the entry so later binds and taps
 * see them.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class SearchHelpEachOtherResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; the favourite callbacks change its entries in place.
     */
    private List<TopicListRes.InfoBean> HelpEachOther;
    /**
     * Shared by all rows and overwritten on each bind and each tap; every use reads it fresh from
     * the entry first, so it only carries that value into the text or the request.
     */
    private int favoriteCount;

    public SearchHelpEachOtherResultAdapter(Context context, List<TopicListRes.InfoBean> HelpEachOther) {
        this.context = context;
        this.HelpEachOther = HelpEachOther;
    }

    @Override
    public int getCount() {
        return HelpEachOther.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list entry, as getItemId does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convetview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convetview, context, R.layout.item_help_each_other);
        final TextView tv_help_each_other_topic_title = viewHolder.getView(R.id.tv_help_each_other_topic_title, TextView.class);
        final TextView tvhelp_each_other_content = viewHolder.getView(R.id.tvhelp_each_other_content, TextView.class);
        TextView eachhelp_nichname = viewHolder.getView(R.id.eachhelp_nichname, TextView.class);
        final ImageView xci_help_each_other_header = viewHolder.getView(R.id.xci_help_each_other_header, ImageView.class);
        final ImageView iv_recallback_pic = viewHolder.getView(R.id.iv_recallback_pic, ImageView.class);
        final LinearLayout ll_collect_background = viewHolder.getView(R.id.ll_collect_background, LinearLayout.class);
        final TextView tv_recallback_number = viewHolder.getView(R.id.tv_hlep_each_other_number, TextView.class);
        favoriteCount = HelpEachOther.get(position).getFavoriteCount();
        // The count is concatenated to a String because TextView.setText(int) would treat an int
        // as a string resource id.
        tv_recallback_number.setText("" + favoriteCount);

        //设置头像
        Glide.with(context)
                .load(SyPlatform.getHost() + HelpEachOther.get(position).getUserPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(xci_help_each_other_header) {
                    // Overrides the default bitmap display so the centre-cropped photo, fetched
                    // from SyPlatform.getHost() followed by the entry's photo path, is shown
                    // through a circular RoundedBitmapDrawable.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                                resource);
                        circularBitmapDrawable.setCircular(true);
                        xci_help_each_other_header.setImageDrawable(circularBitmapDrawable);
                    }
                });

        xci_help_each_other_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("ggg", "ggggggggggggggggggggggggggggggggggggggggggggggggggggggggggggg" + HelpEachOther.get(position).getUser_Name());
                Intent intent = new Intent(context, BaseDataActivity.class);
                // The author's user name goes in the User_Name extra for BaseDataActivity to read.
                intent.putExtra("User_Name", HelpEachOther.get(position).getUser_Name());
                context.startActivity(intent);
            }
        });


        //展示当前帖子是否已经收藏
        if (HelpEachOther.get(position).getIsFavorite() == 0) {
            // An isFavorite of 0 means not favourited; any other value shows the clicked icon.
            iv_recallback_pic.setImageResource(R.mipmap.collect);
        } else {
            iv_recallback_pic.setImageResource(R.mipmap.collect_clicked);
        }

        ll_collect_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callbacks update the item's isFavorite and favoriteCount, so each tap
                // decides from the latest state.
                favoriteCount = HelpEachOther.get(position).getFavoriteCount();
                if (HelpEachOther.get(position).getIsFavorite() == 0) {
                    // Example: count 5 and flag 0 sends addFavorite with 5; a reply with status 1
                    // shows 6 and stores 6 with flag 1 in the entry.
                    addFavoritedata(position, iv_recallback_pic, tv_recallback_number, favoriteCount);
                } else {
                    // In this branch the plain icon is shown before the request is sent, while the
                    // entry's flag and count change only when the reply has status 1.
                    iv_recallback_pic.setImageResource(R.mipmap.collect);
                    cancelFavoritedata(position, iv_recallback_pic, tv_recallback_number, favoriteCount);
                }
            }
        });

        TextView tv_have_see_number = viewHolder.getView(R.id.tv_have_see_number, TextView.class);
        // Utils.setDateTime writes the entry's createTime into the tv_have_see_number view.
        Utils.setDateTime(HelpEachOther.get(position).getCreateTime(), tv_have_see_number);


        tv_help_each_other_topic_title.setText(HelpEachOther.get(position).getTopicTitle());
        tvhelp_each_other_content.setText(HelpEachOther.get(position).getTopicContent());
        TextView reply_amount = viewHolder.getView(R.id.reply_amount, TextView.class);
        reply_amount.setText("" + HelpEachOther.get(position).getReplyCount());

        eachhelp_nichname.setText(HelpEachOther.get(position).getNickName());
        return viewHolder.convertView;
    }


    /**
     * On status 1, shows the clicked icon and count + 1 and stores both in the item. Any other
     * status changes nothing.
     */
    private void addFavoritedata(final int position, final ImageView iv_recallback_pic, final TextView tv_recallback_number, final int favoriteCount) {
        // Only the topic id goes to the server; position, views and count are captured for the
        // callback, which updates the views that were bound when the tap happened.
        int BbsTopic_id = HelpEachOther.get(position).getBbsTopic_id();
        TopicManager.addFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    HelpEachOther.get(position).setIsFavorite(1);
                    iv_recallback_pic.setImageResource(R.mipmap.collect_clicked);
                    tv_recallback_number.setText("" + (favoriteCount + 1));
                    HelpEachOther.get(position).setFavoriteCount(favoriteCount + 1);
                }
            }

            // On failure nothing changes, so the entry still has flag 0 and the next tap sends the
            // add again.
            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Mirror of addFavoritedata. Status 1 shows the plain icon and count - 1 and stores both in
     * the item.
     */
    private void cancelFavoritedata(final int position, final ImageView iv_recallback_pic, final TextView tv_recallback_number, final int favoriteCount) {
        int BbsTopic_id = HelpEachOther.get(position).getBbsTopic_id();
        TopicManager.cancelFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    HelpEachOther.get(position).setIsFavorite(0);
                    iv_recallback_pic.setImageResource(R.mipmap.collect);
                    // Example: count 6 with flag 1 sends cancelFavorite; status 1 shows 5 and
                    // stores 5 with flag 0.
                    tv_recallback_number.setText("" + (favoriteCount - 1));
                    HelpEachOther.get(position).setFavoriteCount(favoriteCount - 1);
                }
            }

            // On failure the entry keeps flag 1 and its old count, so the next bind shows the
            // clicked icon again.
            @Override
            public void onError(Exception ex) {

            }
        });
    }
}
