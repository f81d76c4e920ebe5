/*
 * Binds a list of UserRes.UserInfo records to follow-list rows, and lets the user open a profile
 * or follow and unfollow from each row. getView fills in the nickname, the round avatar and the
 * "LV." level from the record at that position. Tapping the avatar starts BaseDataActivity with
 * the row's User_Name. Tapping the follow area passes the row's current IsFocus flag to focusMe,
 * which sends a follow or unfollow request through LoginManager. On a positive server status it
 * asks the DelPostListener to refresh, so the rows and their labels are bound again.
 */
package com.seltadex.fanyu.seltadex.adapter;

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
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.inter.DelPostListener;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

/**
 * Description:关注人列表
 */
public class MenberListUserAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference, so changes made by the owner appear after a refresh.
     * getCount calls size on it, so it must not be null.
     */
    private List<UserRes.UserInfo> userlist;
    private Context  context;
    private DelPostListener delPostListener;
    /**
     * Holds the record that getView bound most recently and is overwritten on every bind. For that
     * reason the click listeners look the row up again by position instead of reading this field.
     */
    private UserRes.UserInfo userInfo;
    /**
     * Overwritten on every getView, so after binding it refers only to the label of the last row
     * bound.
     */
    private TextView tv_item_menber_list_focus;

    public MenberListUserAdapter(Context context, List<UserRes.UserInfo> listinfo,DelPostListener delPostListener){
        this.userlist = listinfo;
        this.context = context;
        this.delPostListener = delPostListener;
    }
    @Override
    public int getCount() {
        return userlist.size();
    }

    @Override
    public UserRes.UserInfo getItem(int position) {
        return userlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertview through CommonViewHolder with the item_menber_list_user layout. It sets
     * every field and both listeners again on each call, so a recycled view never keeps another
     * row's data or click target.
     */
    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_menber_list_user);
        final ImageView iv_item_menber_list_user_header = viewHolder.getView(R.id.iv_item_menber_list_user_header, ImageView.class);
        TextView tv_menber_list_leve = viewHolder.getView(R.id.tv_menber_list_leve, TextView.class);
        TextView tv_item_menber_list_user_name = viewHolder.getView(R.id.tv_item_menber_list_user_name,TextView.class);
        RelativeLayout rl_item_menber_list_focus = viewHolder.getView(R.id.rl_item_menber_list_focus,RelativeLayout.class);
        tv_item_menber_list_focus = viewHolder.getView(R.id.tv_item_menber_list_focus,TextView.class);
        userInfo = userlist.get(position);
        tv_item_menber_list_user_name.setText(userInfo.getNickName());
        Uri imageUrl = Utils.getImageUrl(userInfo.getUserPhoto());
        Utils.setRoundImage(iv_item_menber_list_user_header, imageUrl);
        iv_item_menber_list_user_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the list when the click happens. The captured position
                // belongs to this bind, so a recycled view opens the profile of the record it
                // currently shows.
                String user_name = userlist.get(position).getUser_Name();
                Intent intent = new Intent(context,BaseDataActivity.class);
                intent.putExtra("User_Name",user_name);
                context.startActivity(intent);
            }
        });
        // 设置等级
        int lev = userInfo.getUserLevel();
        tv_menber_list_leve.setText("LV." + lev);
        Utils.setLevColor(lev, tv_menber_list_leve);
        // An IsFocus of 1 shows the unfollow label "取消关注". Any other value, including 0, shows the
        // follow label "关注".
        if (userInfo.getIsFocus()==1){
            tv_item_menber_list_focus.setText("取消关注");
        }else{
            tv_item_menber_list_focus.setText("关注");
        }

        rl_item_menber_list_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_name = userlist.get(position).getUser_Name();
                // The flag is read at click time from the list, not from userInfo. After a refresh
                // has updated the record, the new value decides whether the next tap follows or
                // unfollows.
                int IsFocus = userlist.get(position).getIsFocus();
                focusMe(IsFocus,user_name);
            }
        });
        return viewHolder.convertView;
    }

    /**
     * Only IsFocus 0 sends focusUser; any other value, for example 1, sends cancelFocusUser. A
     * status above zero shows a success toast and calls freshdata. A status of zero or below shows
     * the server's status_msg. A failed request shows no message and leaves the row as it was.
     */
    private void focusMe(int IsFocus, String user_name) {
             if (IsFocus==0){
                 LoginManager.focusUser(user_name, new IHttpCallBack<BaseRes>() {
                     @Override
                     public void onSuccess(BaseRes res) {
                         if (res.getStatus()>0){
                             Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                             delPostListener.freshdata();
                         }else{
                             Toast.makeText(context,res.getStatus_msg(),Toast.LENGTH_SHORT).show();
                         }
                     }
                     @Override
                     public void onError(Exception ex) {
                     }
                 });
             }else{
                 LoginManager.cancelFocusUser(user_name, new IHttpCallBack<BaseRes>() {
                     @Override
                     public void onSuccess(BaseRes res) {
                         if (res.getStatus()>0){
                             Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
                             delPostListener.freshdata();
                         }else{
                             Toast.makeText(context,res.getStatus_msg(),Toast.LENGTH_SHORT).show();
                         }
                     }
                     @Override
                     public void onError(Exception ex) {

                     }
                 });
             }
    }
}
