/*
 * Binds a list of reply posts to rows showing the poster's round photo, nickname, content and
 * time, and lets the matching user delete their own posts. getView reuses inflated rows through
 * ViewHolder tags and wires three layers of listeners: the delete icon opens a confirm dialog, the
 * dialog's confirm button calls TopicManager.delPost, and that call's success callback edits the
 * list. The list passed in is the one the adapter reads from, so a successful delete removes the
 * entry there, updates the count TextView supplied by the caller and triggers a redraw.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BigimageActivity;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class AssistanceAdapter extends BaseAdapter {
    /**
     * Held by reference from the caller. Deletions remove entries from this list directly, and
     * getCount reads its size.
     */
    private List<BbsTopicRes.InfoBean> AssistanceInfo;
    /**
     * Compared with each post's user name to decide whether the delete icon appears on that row.
     */
    private final String User_Name;
    private Context context;
    private EditText et_popup_comment;
    private TextView tv_popup_comment;
    /**
     * Belongs to the caller's layout. After a delete it is set to the new list size, so a list of
     * 7 posts shows "6".
     */
    private final TextView tv_reply_count;

    public AssistanceAdapter(Context context, List<BbsTopicRes.InfoBean> assistanceInfo,String User_Name,TextView tv_reply_count) {
        this.context = context;
        AssistanceInfo = assistanceInfo;
        this.User_Name=User_Name;
        this.tv_reply_count=tv_reply_count;
    }

    @Override
    public int getCount() {
        return AssistanceInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row is inflated once, and its child views are cached in a ViewHolder stored as the
        // view's tag. A recycled row takes the cached holder instead of looking up its views
        // again.
        if (convertview == null) {
            convertview = View.inflate(context, R.layout.item_assistance, null);
            holder = new ViewHolder();
            holder.XCRoundImageView = (ImageView) convertview.findViewById(R.id.XCRoundImageView);
            holder.tv_assistance_time = (TextView) convertview.findViewById(R.id.tv_assistance_time);
            holder.tv_reply = (TextView) convertview.findViewById(R.id.tv_reply);
            holder.tv_content = (TextView) convertview.findViewById(R.id.tv_content);
            holder.iv_assistance_delet=(ImageView)convertview.findViewById(R.id.iv_assistance_delet);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // The listener is set on every bind and replaces the one from the row's previous position.
        // A recycled row therefore deletes the post it now shows.
        holder.iv_assistance_delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog tipdialog=new Dialog(context,R.style.dialog);
                tipdialog.setContentView(R.layout.tv_delete_tips_layout);
                tipdialog.show();
                RelativeLayout RelativeLayout_confirm=(RelativeLayout)tipdialog.findViewById(R.id.confirm);
                RelativeLayout RelativeLayout_cancel=(RelativeLayout)tipdialog.findViewById(R.id.cancel);
                RelativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipdialog.dismiss();
                    }
                });
                RelativeLayout_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The post id is read when confirm is tapped, using the position captured
                        // when the row was bound.
                        TopicManager.delPost(AssistanceInfo.get(position).getBbsPost_id(), new IHttpCallBack<BaseRes>() {
                            @Override
                            public void onSuccess(BaseRes baseRes) {
                                // Status 1 means the server accepted the delete, and only then is
                                // the local entry removed. Any other status shows the server's
                                // message and leaves the list unchanged. The dialog is dismissed
                                // in both branches.
                                if (baseRes.getStatus()==1){
                                    Toast.makeText(context,baseRes.getStatus_msg(),Toast.LENGTH_SHORT).show();
                                    AssistanceInfo.remove(position);
                                    tv_reply_count.setText(AssistanceInfo.size()+"");
                                    notifyDataSetChanged();
                                    tipdialog.dismiss();
                                }else {
                                    Toast.makeText(context,baseRes.getStatus_msg(),Toast.LENGTH_SHORT).show();
                                    tipdialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {

                            }
                        });

                    }
                });
            }
        });
        Uri imageUrl = Utils.getImageUrl(AssistanceInfo.get(position).getUserPhoto());
        Utils.setRoundImage(holder.XCRoundImageView,imageUrl);
        // Tapping the photo opens BigimageActivity with the raw photo value under the "imageurl"
        // key, not the Uri built above.
        holder.XCRoundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BigimageActivity.class);
                intent.putExtra("imageurl",AssistanceInfo.get(position).getUserPhoto());
                context.startActivity(intent);

            }
        });
        holder.tv_reply.setText(AssistanceInfo.get(position).getNickName());
        // The delete icon shows only on posts whose user name equals the one given to the
        // constructor. Visibility is set in both branches because a recycled row may carry the
        // previous row's state.
        if (AssistanceInfo.get(position).getUser_Name().equals(User_Name)){
            holder.iv_assistance_delet.setVisibility(View.VISIBLE);
        }else {
            holder.iv_assistance_delet.setVisibility(View.GONE);
        }
        holder.tv_content.setText(AssistanceInfo.get(position).getPostContent());
        Utils.setDateTime(AssistanceInfo.get(position).getCreateTime(), holder.tv_assistance_time);

        return convertview;
    }

    private class ViewHolder {
        private ImageView XCRoundImageView;//用户头像
        private TextView tv_assistance_time;//时间
        private ImageView iv_assistance_replay;
        private ImageView iv_assistance_delet;
        private TextView tv_reply;
        private TextView tv_content;


    }
}
