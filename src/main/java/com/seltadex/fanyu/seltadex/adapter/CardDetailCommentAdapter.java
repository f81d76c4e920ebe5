/*
 * Shows the comments under a post, each with the author's round photo, nickname, time and text,
 * and lets the viewer delete comments flagged as their own. Rows come from CommonViewHolder, which
 * reuses the recycled view or inflates a new one. Tapping the photo opens BaseDataActivity for
 * that commenter's user name. An own comment gets a delete control that opens a confirmation
 * dialog held in tipdialog. Confirming calls TopicManager.delPost; on success the comment leaves
 * the caller's list, the rows redraw and the DelPostListener passed in is told through
 * freshdata().
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.inter.DelPostListener;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class CardDetailCommentAdapter extends BaseAdapter {
    private Context context;
    private List<BbsTopicRes.InfoBean> infoList;
    private Dialog tipdialog;
    /**
     * Overwritten on every bind with the row being drawn, so outside getView it reflects only the
     * last row bound. The click handlers read from infoList instead.
     */
    private BbsTopicRes.InfoBean infoBean;
    /**
     * Host callback, invoked only after a deletion succeeds, so the host can refresh its own data.
     */
    private DelPostListener delPostListener;

    public CardDetailCommentAdapter(Context context, List<BbsTopicRes.InfoBean> infoList, DelPostListener delPostListener) {
        this.context = context;
        this.infoList = infoList;
        this.delPostListener = delPostListener;
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // getCommonViewHolder returns a holder wrapping either the recycled view or a newly
        // inflated one, and its getView calls return the children already cast to the given class.
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertView, context, R.layout.item_card_detail_comment);
        ImageView iv_card_detail_comment_header = viewHolder.getView(R.id.iv_card_detail_comment_header, ImageView.class);
        TextView tv_card_detail_comment_reply = viewHolder.getView(R.id.tv_card_detail_comment_reply, TextView.class);
        TextView tv_card_detail_comment_time = viewHolder.getView(R.id.tv_card_detail_comment_time, TextView.class);
        TextView tv_card_detail_comment_content = viewHolder.getView(R.id.tv_card_detail_comment_content, TextView.class);
        RelativeLayout iv_card_detail_comment_delet = viewHolder.getView(R.id.rel_card_detail_comment_delet, RelativeLayout.class);

        ImageView ivCardDetailCommentPic = viewHolder.getView(R.id.iv_card_detail_comment_pic, ImageView.class);
        infoBean = infoList.get(position);
        tv_card_detail_comment_reply.setText(infoBean.getNickName());
        tv_card_detail_comment_content.setText(infoBean.getPostContent());
        Utils.setDateTime(infoBean.getCreateTime(), tv_card_detail_comment_time);
        Uri uri = Utils.getImageUrl(infoBean.getUserPhoto());
        Utils.setRoundImage(iv_card_detail_comment_header, uri);

        // The listener captures this bind's position and looks the entry up on tap, so it opens
        // the profile of whichever comment sits at that index when the photo is tapped.
        iv_card_detail_comment_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_name = infoList.get(position).getUser_Name();
                Intent intent = new Intent(context, BaseDataActivity.class);
                intent.putExtra("User_Name", user_name);
                context.startActivity(intent);
            }
        });

        // Only rows whose isMypost flag equals 1 get the delete control. The else branch hides it
        // again, which a recycled row needs if it showed the control for an earlier comment.
        if (infoBean.getIsMypost() == 1) {
            iv_card_detail_comment_delet.setVisibility(View.VISIBLE);
            iv_card_detail_comment_delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog and stores it in tipdialog, which the cancel,
                    // success and error handlers then dismiss.
                    tipdialog = new Dialog(context, R.style.dialog);
                    tipdialog.setContentView(R.layout.tv_delete_tips_layout);
                    tipdialog.show();
                    RelativeLayout RelativeLayout_confirm = (RelativeLayout) tipdialog.findViewById(R.id.confirm);
                    RelativeLayout RelativeLayout_cancel = (RelativeLayout) tipdialog.findViewById(R.id.cancel);
                    RelativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipdialog.dismiss();
                        }
                    });
                    RelativeLayout_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The post is read at confirm time from the position captured at
                            // bind, and removed by itself, not by a position an earlier removal
                            // may have moved.
                            final BbsTopicRes.InfoBean post = infoList.get(position);
                            TopicManager.delPost(post.getBbsPost_id(), new IHttpCallBack<BaseRes>() {
                                @Override
                                public void onSuccess(BaseRes baseRes) {
                                    // Status 1 removes the row locally, refreshes the list, then
                                    // notifies the host through freshdata().
                                    if (baseRes.getStatus() != 1) {
                                        // A status other than 1 shows the server's message and
                                        // closes the dialog without touching the list.
                                        Toast.makeText(context, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                        tipdialog.dismiss();
                                        return;
                                    }
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    // List.remove(Object) drops the first entry equal to post, and
                                    // notifyDataSetChanged then redraws every visible row.
                                    infoList.remove(post);
                                    notifyDataSetChanged();
                                    delPostListener.freshdata();
                                    tipdialog.dismiss();
                                }

                                @Override
                                public void onError(Exception ex) {
                                    // A failed request also closes the dialog and leaves the list
                                    // as it was.
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                    tipdialog.dismiss();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            iv_card_detail_comment_delet.setVisibility(View.GONE);
        }
        return viewHolder.convertView;
    }
}
