/*
 * Lists first-level book categories from BookTypeList.InfoBean and highlights one selected row.
 * nowSelectedIndex starts at 0, so the first category is highlighted until setNowSelectedIndex is
 * called. That method stores the index and calls notifyDataSetChanged, so the visible rows bind
 * again. The selected row gets bold orange text on grey, and every other row gets plain dark text
 * on white.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.model.BookTypeList;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

import java.util.List;

/**
 * Description:小说分类（一级分类）
 */
public class NovelRemitFirstClassifyAdapter extends BaseAdapter {

    private String[] first = {"玄幻", "奇幻", "武侠", "仙侠", "都市", "职场", "历史", "军事", "游戏", "体育", "科幻"};
    private Context context;
    private int nowSelectedIndex = 0;
    private List<BookTypeList.InfoBean> TypeList;
    public NovelRemitFirstClassifyAdapter(Context context, List<BookTypeList.InfoBean> TypeList) {
        this.context = context;
        this.TypeList = TypeList;
    }

    @Override
    public int getCount() {
        return TypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return TypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview,context,R.layout.item_novel_remit_first_classify);
        TextView tv_novel_remit_first = viewHolder.getView(R.id.tv_novel_remit_first,TextView.class);
        LinearLayout ll_item_novel_remit_background = viewHolder.getView(R.id.ll_item_novel_remit_first_background, LinearLayout.class);
        // This is the TextView's own paint, so setFakeBoldText changes how this view draws its
        // text.
        TextPaint tp = tv_novel_remit_first.getPaint();
        tv_novel_remit_first.setText(TypeList.get(position).getBookTypeTitle());
        // Both branches set the boldness, the text colour and the background. This matters because
        // a recycled row keeps the styling it had at its previous position.
        if (position==nowSelectedIndex){
            tp.setFakeBoldText(true);
            tv_novel_remit_first.setTextColor(Color.parseColor("#FAB74C"));
            ll_item_novel_remit_background.setBackgroundResource(R.color.viewgary);
        }else{
            tp.setFakeBoldText(false);
            tv_novel_remit_first.setTextColor(Color.parseColor("#333333"));
            ll_item_novel_remit_background.setBackgroundResource(R.color.white);
        }
        return viewHolder.convertView;
    }
     /**
      * Takes any int without a range check. An index that matches no row, such as -1, leaves every
      * row unhighlighted.
      */
     public void setNowSelectedIndex(int position){
        this.nowSelectedIndex = position;
         notifyDataSetChanged();
    }
}
