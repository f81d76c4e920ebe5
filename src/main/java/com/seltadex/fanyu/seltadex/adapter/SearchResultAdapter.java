/*
 * Shows book search results in a ListView, one item_search_result row per BookRes.BookInfo entry
 * with cover, name, description, author, vitality and comment total. Rows come from
 * CommonViewHolder, and getView reads every field from the entry at the given position. getItem
 * and getItemId both return the position rather than the book entry.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount reflects the list's current size.
     */
    private List<BookRes.BookInfo> BookSearchInfo;


    public SearchResultAdapter(Context context, List<BookRes.BookInfo> allBook) {
        this.context = context;
        this.BookSearchInfo = allBook;
    }

    @Override
    public int getCount() {
        return BookSearchInfo.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        Log.d("positionposition","" + position);
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_search_result);

        ImageView iv_all_book_Search_pic = viewHolder.getView(R.id.iv_all_book_Search_pic, ImageView.class);
        TextView tv_item_all_Search_book_name = viewHolder.getView(R.id.tv_item_all_Search_book_name, TextView.class);
        TextView tv_item_Search_all_book_Introduction = viewHolder.getView(R.id.tv_item_Search_all_book_Introduction, TextView.class);
        TextView tv_item_all_book_Search_witer_name = viewHolder.getView(R.id.tv_item_all_book_Search_witer_name, TextView.class);
        TextView tv_item_all_Search_book_hot_num = viewHolder.getView(R.id.tv_item_all_Search_book_hot_num, TextView.class);
        TextView tv_item_all_book_Search_callback_num = viewHolder.getView(R.id.tv_item_all_book_Search_callback_num, TextView.class);


        // Counts are concatenated to a String because setText(int) would treat the number as a
        // string resource id.
        tv_item_all_Search_book_hot_num.setText("" + BookSearchInfo.get(position).getBookVitality());
        // The cover is loaded from getBookPhoto as given, with no host prefix or Uri conversion,
        // straight into the ImageView.
        Glide.with(context).load(BookSearchInfo.get(position).getBookPhoto()).into(iv_all_book_Search_pic);
        tv_item_all_book_Search_witer_name.setText(BookSearchInfo.get(position).getAuthorName());
        tv_item_Search_all_book_Introduction.setText(BookSearchInfo.get(position).getBookDesc());
        tv_item_all_Search_book_name.setText(BookSearchInfo.get(position).getBookName());
        tv_item_all_book_Search_callback_num.setText("" + BookSearchInfo.get(position).getCommentTotal());

        return viewHolder.convertView;
    }
}
