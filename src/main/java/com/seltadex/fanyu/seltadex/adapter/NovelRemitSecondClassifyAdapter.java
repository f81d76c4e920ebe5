/*
 * Lists second-level categories (ChildrenListBean) with one highlighted entry. Only the boldness
 * and colour of the text mark the selection; the background is not changed. The selected index
 * starts at 0, and setNowSelectedIndex replaces it and triggers a full rebind through
 * notifyDataSetChanged.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.BookTypeList;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.List;

/**
 * Description:小说分类（二级分类）
 */
public class NovelRemitSecondClassifyAdapter extends BaseAdapter {
    private Context context;
    private int nowSelectedIndex = 0;
    private List<BookTypeList.InfoBean.ChildrenListBean> ChildrenList;
    private int fristposition;

    public NovelRemitSecondClassifyAdapter(Context context, List<BookTypeList.InfoBean.ChildrenListBean> childList) {
        this.context = context;
        this.ChildrenList = childList;
    }

    public NovelRemitSecondClassifyAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return ChildrenList.size();
    }

    /**
     * Returns the position rather than the child category entry.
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
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_novel_remit_second_classify);
        TextView tv_novel_remit_second = viewHolder.getView(R.id.tv_novel_remit_second, TextView.class);
        TextPaint tp = tv_novel_remit_second.getPaint();
        // The title comes from the child entry at this position, so the row order follows the
        // order of ChildrenList.
        tv_novel_remit_second.setText(ChildrenList.get(position).getBookTypeTitle());

        Log.d("nowSelectedIndex", "" + nowSelectedIndex);
        // The else branch resets boldness and colour because a recycled view carries the style of
        // the row it showed before.
        if (position == nowSelectedIndex) {
            tv_novel_remit_second.setTextColor(Color.parseColor("#FAB74C"));
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
            tv_novel_remit_second.setTextColor(Color.parseColor("#333333"));
        }

        return viewHolder.convertView;
    }

    /**
     * Any int is accepted. A value with no matching row, for example one equal to the list size,
     * highlights nothing after the rebind.
     */
    public void setNowSelectedIndex(int position) {
        this.nowSelectedIndex = position;
        Log.i("dsadasdsa1212121212", position + "");
        notifyDataSetChanged();
    }
}
