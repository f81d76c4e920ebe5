/*
 * Renders each BookRes.BookInfo as a book card. The card shows a Glide-loaded cover, the title,
 * author and description, the vitality and comment counts, and a star bar with its numeric score.
 * Rows are recycled through CommonViewHolder, and every field is set again on each bind, so no
 * value carries over from the book a recycled view showed before.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.StarBar;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.List;

/**
 * Description:小说列表
 */
public class NovelRemitAllBookAdapter extends BaseAdapter {
    private Context context;
    private List<BookRes.BookInfo> bookInfos;
    public NovelRemitAllBookAdapter(Context context, List<BookRes.BookInfo> bookInfos) {
        this.context = context;
        this.bookInfos = bookInfos;
    }

    @Override
    public int getCount() {
        return bookInfos.size();
    }

    /**
     * Returns the position, not the BookInfo. A caller that needs the book must index its own
     * list.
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
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_novel_remit_all_book);
        ImageView iv_all_book_pic = viewHolder.getView(R.id.iv_all_book_pic, ImageView.class);
        TextView tv_item_all_book_name = viewHolder.getView(R.id.tv_item_all_book_name, TextView.class);
        TextView tv_item_all_book_Introduction = viewHolder.getView(R.id.tv_item_all_book_Introduction, TextView.class);
        TextView tv_item_all_book_witer_name = viewHolder.getView(R.id.tv_item_all_book_witer_name, TextView.class);
        TextView tv_item_all_book_hot_num = viewHolder.getView(R.id.tv_item_all_book_hot_num, TextView.class);
        TextView tv_item_all_book_callback_num = viewHolder.getView(R.id.tv_item_all_book_callback_num, TextView.class);
        StarBar stb_novel_start_score = viewHolder.getView(R.id.stb_novel_start_score, StarBar.class);
        TextView tv_novel_score = viewHolder.getView(R.id.tv_novel_score, TextView.class);
        BookRes.BookInfo bookInfo = bookInfos.get(position);
        // Prefixing "" turns the number into text. Passing a bare int to setText would make
        // Android treat it as a string resource id.
        tv_item_all_book_hot_num.setText(""+bookInfo.getBookVitality());
        tv_item_all_book_callback_num.setText("" + bookInfo.getCommentTotal());
        // One value drives both the star bar and the label. For example, a score of 4.5 is passed
        // to setStarMark and is also shown as the text "4.5".
        float score = bookInfo.getScore();
        stb_novel_start_score.setStarMark(score);
        tv_novel_score.setText(""+score);
        // Glide.with(context) ties the image load to that context's lifecycle. Loading into a
        // recycled ImageView replaces the earlier request for that view, so an old cover does not
        // land on a new row.
        Glide.with(context).load(bookInfo.getBookPhoto()).into(iv_all_book_pic);  //书本图片
        tv_item_all_book_witer_name.setText(bookInfo.getAuthorName());
        tv_item_all_book_Introduction.setText(bookInfo.getBookDesc());             //书的描述
        tv_item_all_book_name.setText(bookInfo.getBookName());
        return viewHolder.convertView;
    }
}
