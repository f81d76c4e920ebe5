/*
 * Shows help-each-other topics in a ListView and lets a logged-in user favorite or unfavorite each
 * one. getView binds a row from HelpEachOther, picks the favorite icon from the item's isFavorite
 * flag, and wires the avatar to BaseDataActivity and the favorite area to a toggle. The toggle
 * calls addFavoritedata or cancelFavoritedata, which ask TopicManager to change the favorite on
 * the server. Only when the reply status is 1 do they update the row's views and the InfoBean, so
 * later binds show the new state. The fields infoBean, favoriteCount and islogin are shared by all
 * rows and overwritten on each bind.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class EachotherAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, and the favorite callbacks write isFavorite and favoriteCount back into
     * its items.
     */
    private List<TopicListRes.InfoBean> HelpEachOther;
    private boolean islogin;
    /**
     * These two hold the values of whichever row was bound last, not of a fixed position.
     */
    private TopicListRes.InfoBean infoBean;
    private int favoriteCount;


    public EachotherAdapter(Context context, List<TopicListRes.InfoBean> HelpEachOther) {
        this.context=context;
        this.HelpEachOther=HelpEachOther;
    }

    @Override
    public int getCount() {
        return HelpEachOther.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the InfoBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convetview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder=CommonViewHolder.getCommonViewHolder(convetview,context,R.layout.item_help_each_other);
        TextView tv_help_each_other_topic_title=viewHolder.getView(R.id.tv_help_each_other_topic_title,TextView.class);
        TextView tvhelp_each_other_content=viewHolder.getView(R.id.tvhelp_each_other_content,TextView.class);
            TextView eachhelp_nichname=viewHolder.getView(R.id.eachhelp_nichname,TextView.class);
            ImageView xci_help_each_other_header=viewHolder.getView(R.id.xci_help_each_other_header,ImageView.class);
            // The icon and the count view are final because the click listener and the later
            // server callbacks update them.
            final ImageView iv_recallback_pic=viewHolder.getView(R.id.iv_recallback_pic,ImageView.class);
            LinearLayout ll_collect_background=viewHolder.getView(R.id.ll_collect_background,LinearLayout.class);
            final TextView tv_recallback_number=viewHolder.getView(R.id.tv_hlep_each_other_number,TextView.class);
            infoBean = HelpEachOther.get(position);
            favoriteCount = infoBean.getFavoriteCount();
            tv_recallback_number.setText("" + favoriteCount);
            Uri imageUrl = Utils.getImageUrl(infoBean.getUserPhoto());
            Utils.setRoundImage(xci_help_each_other_header, imageUrl);
            xci_help_each_other_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BaseDataActivity.class);
                    intent.putExtra("User_Name",HelpEachOther.get(position).getUser_Name());
                    context.startActivity(intent);
                }
            });
            // An isFavorite of 0 means not yet favorited and shows the plain icon, and any other
            // value shows the highlighted one.
            if (infoBean.getIsFavorite() == 0) {
                iv_recallback_pic.setImageResource(R.mipmap.collect);
            } else {
                iv_recallback_pic.setImageResource(R.mipmap.collect_clicked);
            }
            // The login flag is read from SPUtils on every bind, defaulting to false. The click
            // handler sees the value stored by the most recent bind of any row.
            islogin= (boolean) SPUtils.get(context,"islogin",false);
            ll_collect_background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                                Log.i("dsasdinfogfdggfdgf",""+infoBean.getIsFavorite());
                                if (islogin){
                                   // The count is re-read from the list by this row's position,
                                   // because by click time the favoriteCount field may hold
                                   // another row's count.
                                   favoriteCount = HelpEachOther.get(position).getFavoriteCount();
                                  // A flag of 0 means the tap should add the favorite, and any
                                  // other value means it should cancel it.
                                  if (HelpEachOther.get(position).getIsFavorite()==0) {
                                     addFavoritedata(position, iv_recallback_pic, tv_recallback_number,favoriteCount);
                                  }else{
                                      cancelFavoritedata(position, iv_recallback_pic, tv_recallback_number,favoriteCount);
                                     }
                                }else {
                                    // When not logged in, the tap only shows a short toast asking
                                    // the user to log in, and no request is sent.
                                    Toast.makeText(context,"您当前未登录，请登录后再操作",Toast.LENGTH_SHORT).show();
                                }
                            }
             });
            TextView tv_have_see_number =viewHolder.getView(R.id.tv_have_see_number,TextView.class);
            Utils.setDateTime(infoBean.getCreateTime(), tv_have_see_number);
            tv_help_each_other_topic_title.setText(infoBean.getTopicTitle());
            tvhelp_each_other_content.setText(infoBean.getTopicContent());
            TextView reply_amount=viewHolder.getView(R.id.reply_amount,TextView.class);
            reply_amount.setText(""+infoBean.getReplyCount());
            eachhelp_nichname.setText(infoBean.getNickName());


        return viewHolder.convertView;
    }

    /**
     * Sends the add request for this row's topic id. On status 1 it marks the item as favorited,
     * shows the highlighted icon, and displays and stores favoriteCount + 1, so 4 becomes 5. Any
     * other status, or an error, leaves the row and the item unchanged.
     */
    private void addFavoritedata(final int position, final ImageView iv_recallback_pic, final TextView tv_recallback_number, final int favoriteCount) {
        int BbsTopic_id = HelpEachOther.get(position).getBbsTopic_id();
        TopicManager.addFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus()==1){
                    HelpEachOther.get(position).setIsFavorite(1);
                    iv_recallback_pic.setImageResource(R.mipmap.collect_clicked);
                    tv_recallback_number.setText(""+(favoriteCount+1));
                    // Writing the new count into the item keeps the next bind and the next click
                    // in step with what the row shows.
                    HelpEachOther.get(position).setFavoriteCount(favoriteCount+1);

                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }
    /**
     * Works like addFavoritedata in reverse. On status 1 it clears the flag, restores the plain
     * icon, and displays and stores favoriteCount - 1, so 5 becomes 4; other statuses and errors
     * change nothing.
     */
    private void cancelFavoritedata(final int position, final ImageView iv_recallback_pic, final TextView tv_recallback_number, final int favoriteCount) {
        int BbsTopic_id = HelpEachOther.get(position).getBbsTopic_id();
        TopicManager.cancelFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                Log.i("fdffffasfasfas",""+baseRes.getStatus());

                if (baseRes.getStatus()==1){
                    HelpEachOther.get(position).setIsFavorite(0);

                    iv_recallback_pic.setImageResource(R.mipmap.collect);
                    tv_recallback_number.setText(""+(favoriteCount-1));
                    HelpEachOther.get(position).setFavoriteCount(favoriteCount-1);

                }
            }

            @Override
            public void onError(Exception ex) {
            }
        });
    }


}
