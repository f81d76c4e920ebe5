/*
 * Feeds an adapter view with a post's photos. Each row is a single image view that Glide fills
 * from the photo address of the entry at that position. The entries stay in the caller's list.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.List;

public class CardDetailPicAdapter extends BaseAdapter {
    private Context context;
    private List<BbsTopicRes.DtPhotoBean> dttopicBean;

    public CardDetailPicAdapter(Context context, List<BbsTopicRes.DtPhotoBean> dttopicBean) {
        this.context = context;
        this.dttopicBean = dttopicBean;
    }

    @Override
    public int getCount() {
        return dttopicBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the photo entry itself, not its index.
        return dttopicBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertView, context, R.layout.item_card_detail_pic);
        ImageView iv_item_card_detail_image = viewHolder.getView(R.id.iv_item_card_detail_image, ImageView.class);
        // asBitmap makes Glide decode the source as a still bitmap. Loading into the view also
        // replaces any request still pending on a recycled row, so an old image does not land on a
        // reused view.
        Glide.with(context).load(dttopicBean.get(position).getTopicPhoto()).asBitmap().into(iv_item_card_detail_image);
        return viewHolder.convertView;
    }
}
