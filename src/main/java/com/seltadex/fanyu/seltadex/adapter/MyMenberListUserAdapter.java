/*
 * Binds a team list of UserRes.UserInfo records to rows whose only action is unfollowing. getView
 * fills in the nickname, the round avatar and the "LV." level, and labels the button with the
 * unfollow text whatever the record's focus flag is. Tapping the avatar opens BaseDataActivity
 * with the row's User_Name. Tapping the button calls focusMe, which sends cancelFocusUser and, on
 * a positive status, asks the DelPostListener to refresh the data.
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
 * Description:我的团队列表
 */
public class MyMenberListUserAdapter extends BaseAdapter {
    /**
     * Rows held by reference. getCount calls size on it, so it must not be null.
     */
    private List<UserRes.UserInfo> userlist;
    private Context context;
    private DelPostListener delPostListener;
    /**
     * Overwritten with the current row's record on every bind. The listeners read the list by
     * position instead, so they act on the row that was tapped.
     */
    private UserRes.UserInfo userInfo;
    public MyMenberListUserAdapter(Context context, List<UserRes.UserInfo> UserTeamlist,DelPostListener delPostListener) {
        this.context = context;
        this.userlist = UserTeamlist;
        this.delPostListener = delPostListener;
    }

    @Override
    public int getCount() {
        return userlist.size();
    }

    /**
     * Returns the position boxed as an Integer, not the UserInfo. A caller that needs the record
     * must index the list itself.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convetview, ViewGroup viewGroup) {

        // Uses the my_menber_list layout and the mymenber view ids, which differ from the ones in
        // the follow-list adapter.
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convetview, context, R.layout.my_menber_list);
         ImageView iv_item_menber_list_user_header = viewHolder.getView(R.id.iv_item_mymenber_list_user_header, ImageView.class);
         TextView tv_menber_list_leve = viewHolder.getView(R.id.tv_mymenber_list_leve, TextView.class);
         TextView tv_item_menber_list_user_name = viewHolder.getView(R.id.tv_item_mymenber_list_user_name,TextView.class);
         RelativeLayout rl_item_menber_list_focus = viewHolder.getView(R.id.rl_mymenber_list_focus,RelativeLayout.class);
         TextView tv_item_menber_list_focus = viewHolder.getView(R.id.tv_mymenber_list_focus,TextView.class);
        userInfo = userlist.get(position);
        tv_item_menber_list_user_name.setText(userInfo.getNickName());
        Uri imageUrl = Utils.getImageUrl(userInfo.getUserPhoto());
        Utils.setRoundImage(iv_item_menber_list_user_header, imageUrl);
        iv_item_menber_list_user_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_name = userlist.get(position).getUser_Name();
                Intent intent = new Intent(context, BaseDataActivity.class);
                intent.putExtra("User_Name", user_name);
                context.startActivity(intent);
            }
        });
        int lev = userInfo.getUserLevel();
        tv_menber_list_leve.setText("LV." + lev);
        Utils.setLevColor(lev, tv_menber_list_leve);
        // The label is fixed here and getIsFocus is never consulted, so every row offers only the
        // unfollow action.
        tv_item_menber_list_focus.setText("取消关注");

        rl_item_menber_list_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is looked up at click time by the position captured for this bind, so a
                // recycled view unfollows the member it currently shows.
                String user_name = userlist.get(position).getUser_Name();
                focusMe(user_name);
            }
        });
        return viewHolder.convertView;
    }

    /**
     * A status above zero shows "取消成功" and calls freshdata. Zero or below shows the server's
     * status_msg. A failed request produces no message and changes nothing on screen.
     */
    private void focusMe(String user_name) {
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
