/*
 * Fills a RecyclerView with the avatars of a tribe's members. For each member, onBindViewHolder
 * asks the IM kit's contact service for the profile, going through the ImHelper singleton with the
 * app key from Config, and shows the avatar as a round image. Tapping an avatar opens
 * BaseDataActivity with the member's user id under the User_Name extra. The member list is kept as
 * the caller passed it.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.WXTribeMember;
import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.aliim.Config;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;

public class ChattingUIAdapter extends RecyclerView.Adapter<ChattingUIAdapter.ViewHolder> {
    private ArrayList<WXTribeMember> datas;
    private LayoutInflater mInflater;
    private Context context;

    public ChattingUIAdapter(Context ctx, ArrayList<WXTribeMember> datats) {
        mInflater = LayoutInflater.from(ctx);
        this.datas = datats;
        this.context = ctx;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view is inflated against the parent with attachToRoot false, because RecyclerView
        // attaches item views itself. The image view is looked up once here and kept on the holder
        // for later binds.
        View view = mInflater.inflate(
                R.layout.chatting_top_horizontal_scorlle, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.xciv_item_recycler_pic);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WXTribeMember iywContact = datas.get(position);
        // The profile lookup can return null. In that case the image of the member the holder
        // showed before is cleared.
        IYWContact contactProfileInfo = ImHelper.getInstance().getImkit().getContactService().getContactProfileInfo(iywContact.getUserId(), Config.APP_KEY);
        if (contactProfileInfo != null) {
            Uri image_uri = Utils.getImageUrl(contactProfileInfo.getAvatarPath());
            Utils.setRoundImage(holder.mImg, image_uri);
        } else {
            Glide.clear(holder.mImg);
        }

        // The listener captures the member object from this bind, so a tap opens the profile of
        // the member the row now shows.
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BaseDataActivity.class);
                intent.putExtra("User_Name", iywContact.getUserId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The constructor leaves mImg unset; onCreateViewHolder fills it right after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 点击事件
     *
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
