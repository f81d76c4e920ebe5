/*
 * Feeds a RecyclerView with rows inflated from item_book_correlation and forwards row taps to an
 * optional listener. onCreateViewHolder inflates each row and caches its image view.
 * onBindViewHolder only attaches the click handler, and getItemCount fixes the row count at four.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltadex.fanyu.seltadex.R;

public class BookCorrelationAdapter extends RecyclerView.Adapter<BookCorrelationAdapter.ViewHolder> {
    private Context context;
    private final LayoutInflater minflater;


    private GalleryAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be set before rows are bound. A row bound while the listener is null gets no click
     * handler until it is bound again.
     */
    public void setOnItemClickLitener(GalleryAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public BookCorrelationAdapter(Context context) {
        minflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = minflater.inflate(R.layout.item_book_correlation, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_book_correlation= (ImageView) view.findViewById(R.id.iv_book_correlation);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row view together with the position captured at bind time.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The row count is four no matter what data exists.
        return 4;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_book_correlation;//书籍图片

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }
}
