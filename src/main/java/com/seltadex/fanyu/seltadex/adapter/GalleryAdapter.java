/*
 * Binds hot books to RecyclerView items, each showing the cover, the name, a score text and a
 * StarBar rating. onCreateViewHolder inflates the item layout and stores its child views in a
 * ViewHolder. onBindViewHolder fills those views from mDatas and, when a listener has been set,
 * forwards item clicks to OnItemClickLitener with the bound position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.StarBar;
import com.seltadex.fanyu.seltadex.databridge.model.HotBookRes;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
    /**
     * Null until setOnItemClickLitener is called, and while it is null, bound items get no click
     * listener.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;
    private List<HotBookRes.InfoBean> mDatas;

    /**
     * Only items bound after this call get the click handler, since the listener is attached in
     * onBindViewHolder.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    private final Context mcontext;

    public GalleryAdapter(Context context, List<HotBookRes.InfoBean> datats)
    {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mcontext=context;
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        // The parent is passed so the item's layout params resolve, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.activity_index_gallery_item,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.id_index_gallery_item_image);

       viewHolder.iv_hot_book_start= (StarBar) view.findViewById(R.id.starCount);
        viewHolder.id_index_gallery_item_text = (TextView) view
                .findViewById(R.id.id_index_gallery_item_text);
        viewHolder.tv_hot_book_score= (TextView) view.findViewById(R.id.tv_hot_book_score);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        // Glide loads the cover from the book's photo value into the cached image view.
        Glide.with(mcontext).load(mDatas.get(position).getBookPhoto()).into(viewHolder.mImg);

        viewHolder.id_index_gallery_item_text.setText(mDatas.get(position).getBookName());

        // The same score feeds both the label and the stars, so a score of 4.5 shows as "4.5分" and
        // sets a star mark of 4.5.
        float score = mDatas.get(position).getScore();
        viewHolder.tv_hot_book_score.setText(mDatas.get(position).getScore()+"分");
        viewHolder.iv_hot_book_start.setStarMark(score);
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            // The click reports the item view and the position captured when this item was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    /**
     * Its fields are filled in onCreateViewHolder right after construction, before any bind reads
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        ImageView mImg;
        StarBar iv_hot_book_start;
        TextView tv_hot_book_score;
        TextView id_index_gallery_item_text;

    }

    //define interface
    public  interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}
