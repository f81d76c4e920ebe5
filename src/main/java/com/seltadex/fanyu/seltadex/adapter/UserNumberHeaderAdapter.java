/*
 * Shows one round avatar per member of a user list in a RecyclerView. onCreateViewHolder inflates
 * item_user_number_header and caches its ImageView in the holder. onBindViewHolder then only loads
 * the member's photo, passed through Utils.getImageUrl, into that cached view. The item count is
 * the size of the caller's list, read on each call.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

/**
 * The members' round avatars in a row, as the author's camp shows them; a tap goes to the row
 * around them (the list sits in an UnTouchMyRecyclerView).
 */
public class UserNumberHeaderAdapter extends RecyclerView.Adapter<UserNumberHeaderAdapter.ViewHolder> {
    private final LayoutInflater mInflater;
    private List<UserRes.UserInfo> userlist;

    public UserNumberHeaderAdapter(Context context, List<UserRes.UserInfo> userlist) {
        mInflater = LayoutInflater.from(context);
        this.userlist = userlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_user_number_header, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The view is looked up once per holder, so binding a recycled holder needs no
        // findViewById.
        viewHolder.iv_item_user_number_header = (ImageView) view.findViewById(R.id.iv_item_user_number_header);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Utils.setRoundImage(viewHolder.iv_item_user_number_header, Utils.getImageUrl(userlist.get(position).getUserPhoto()));
    }

    @Override
    public int getItemCount() {
        return userlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Set by onCreateViewHolder right after construction, not by the constructor, so a holder
         * made any other way has it null.
         */
        ImageView iv_item_user_number_header;
    }
}
