/*
 * Binds a list of team entries from HotTeamRes to RecyclerView rows, each showing name,
 * description and a circular photo. onCreateViewHolder inflates item_book and wires the whole row
 * to the adapter's own onClick, which forwards the view's tag to an optional
 * OnRecyclerViewItemClickListener. onBindViewHolder separately wires the inner relativelayout to
 * join the team's tribe through ImHelper and then open the tribe screen. The list passed to the
 * constructor is held by reference, so getItemCount and every bind read its current contents.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.HotTeamRes;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements View.OnClickListener {
    private final List<HotTeamRes.InfoBean> info;
    /**
     * Null until setOnItemClickListener is called; onClick checks for null, so row clicks before
     * that do nothing.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Bitmap output;
    private Context context;


    public RecyclerAdapter(Context context, List<HotTeamRes.InfoBean> infos) {
        this.context = context;
        this.info = infos;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        viewHolder.mTextView.setText(info.get(i).getTeamName());
        viewHolder.introduce.setText(info.get(i).getTeamDesc());
        // The stored photo path is turned into a Uri by Utils.getImageUrl, and
        // Utils.loadCircleImage loads it as a circle into the book view.
        String teamPhoto = info.get(i).getTeamPhoto();
        Uri imageUrl = Utils.getImageUrl(teamPhoto);
        Utils.loadCircleImage(context, imageUrl, viewHolder.book);
        // The listener captures i at bind time and reads the list entry only when the layout is
        // tapped, so it sees the entry at that position as the list stands then.
        viewHolder.relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both outcomes open the tribe screen for the same tribe id; only a successful
                // join also adds 1 to the team's join user count through TeamManager.
                ImHelper.getInstance().joinTribe(info.get(i).getTribe_ID(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        ImHelper.getInstance().tribeActivity(context, info.get(i).getTribe_ID(), null);
                        TeamManager.updateTeamJoinUserCount(info.get(i).getTeam_id(), 1);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ImHelper.getInstance().tribeActivity(context, info.get(i).getTribe_ID(), null);
                    }

                    @Override
                    public void onProgress(int progress) {


                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        // Clicks on the row root go to this adapter's onClick, apart from the inner layout
        // listener set in onBindViewHolder.
        v.setOnClickListener(this);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView book;
        public TextView mTextView;
        public TextView introduce;
        public RelativeLayout relativelayout;


        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.mtitle);
            introduce = (TextView) v.findViewById(R.id.introduce);
            relativelayout = (RelativeLayout) v.findViewById(R.id.relativelayout);
            book = (ImageView) v.findViewById(R.id.book);
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (String) view.getTag());
        }
    }

    /**
     * Receives the clicked row view and its tag cast to String.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
