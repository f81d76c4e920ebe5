/*
 * Lists a book's chapters by title and marks the one whose id matches the chapter id given at
 * construction. Rows come from CommonViewHolder, and each bind recolors the title, so recycled
 * rows show the right state.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.BookApi.entity.Chapter;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.ArrayList;

public class CatalogueAdapter extends BaseAdapter {
    ArrayList<Chapter> chapters;

    private Context context;
    /**
     * The id of the chapter to highlight. It must not be null, because getView calls equals on it
     * for every row.
     */
    private String chapterId;
    public CatalogueAdapter(Context context, ArrayList<Chapter> chapters,String chapterId) {
        this.context = context;
        this.chapterId=chapterId;
        this.chapters = chapters;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Chapter getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertView, context, R.layout.item_catalogue);
        TextView tv_item_catalogue_section_num = viewHolder.getView(R.id.tv_item_catalogue_section_num, TextView.class);
        TextPaint tpnum = tv_item_catalogue_section_num.getPaint();
        Chapter chapter=getItem(position);
        // The color is set in both branches, so a recycled row that was highlighted goes back to
        // black. Both branches also turn on fake bold through the view's paint, so every title is
        // drawn bold.
        if(chapterId.equals(chapter.getId())){
            tv_item_catalogue_section_num.setTextColor(Color.parseColor("#c8643b"));
            tpnum.setFakeBoldText(true);
        }else {
            tv_item_catalogue_section_num.setTextColor(Color.parseColor("#000000"));
            tpnum.setFakeBoldText(true);
        }
        tv_item_catalogue_section_num.setText(chapter.getTitle());
        return viewHolder.convertView;
    }
}
