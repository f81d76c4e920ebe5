/*
 * A RecyclerView adapter that inflates item_maybe_you_like rows and binds no data to them.
 * getItemCount always reports 15. If a click listener has been set before binding, each bound row
 * forwards taps to it with the row's view and position.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltadex.fanyu.seltadex.R;

public class MaybeYouLikeAdapter extends RecyclerView.Adapter<MaybeYouLikeAdapter.ViewHolder> {
    private final LayoutInflater minflater;
    private GalleryAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * Takes GalleryAdapter's listener type. A listener set after rows are bound reaches only rows
     * bound from then on.
     */
    public void setOnItemClickLitener(GalleryAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public MaybeYouLikeAdapter(Context context) {
        minflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = minflater.inflate(R.layout.item_maybe_you_like,viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        if (mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Fixed at 15 rows whatever the content, so the list always shows 15 of the same inflated
        // layout.
        return 15;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_book_correlation;

        public ViewHolder(View arg0) {
            super(arg0);
        }

    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view,int position);
    }

}
