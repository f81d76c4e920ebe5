/*
 * Shows books as RecyclerView items, each with a circular cover and the book name.
 * onCreateViewHolder inflates each item and caches its two views. onBindViewHolder fills them from
 * bookslist and, when a listener is registered, reports clicks with the bound position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class HisProductionAdapter extends RecyclerView.Adapter<HisProductionAdapter.ViewHolder> {
    /**
     * Stays null unless setOnItemClickLitener is called, and items bound while it is null get no
     * click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    private  Context context;

    private final  LayoutInflater mInflater;
    private List<BookRes.BookInfo> bookslist;
    /**
     * Keeps the caller's list by reference, and its size drives getItemCount.
     */
    public HisProductionAdapter(Context context, List<BookRes.BookInfo> booksdata){
        mInflater = LayoutInflater.from(context);
        this.bookslist=booksdata;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, with attachToRoot false so RecyclerView can
        // attach the item itself.
        View view = mInflater.inflate(R.layout.item_his_product_book,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_item_his_product_book_pic= (ImageView) view.findViewById(R.id.iv_item_his_product_book_pic);
        viewHolder.tv_item_his_produnt_book_name= (TextView) view.findViewById(R.id.tv_item_his_produnt_book_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.tv_item_his_produnt_book_name.setText(bookslist.get(position).getBookName());
        // The cover Uri comes from Utils.getImageUrl and is drawn circular by
        // Utils.loadCircleImage using the stored context.
        Uri imageUrl=Utils.getImageUrl(bookslist.get(position).getBookPhoto());
        Utils.loadCircleImage(context,imageUrl,viewHolder.iv_item_his_product_book_pic);
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The click reports the item view and the position captured at bind time to the
            // registered listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return bookslist.size();
    }
    /**
     * Caches the cover image and the name view found in onCreateViewHolder, so binding a reused
     * item needs no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
       ImageView iv_item_his_product_book_pic;
        TextView tv_item_his_produnt_book_name;
    }
    public  interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}
