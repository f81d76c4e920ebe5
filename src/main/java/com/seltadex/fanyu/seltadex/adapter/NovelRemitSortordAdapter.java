/*
 * Offers three fixed sort choices from the style array ("默认", "活跃度", "评分") and highlights the
 * chosen one in bold orange on grey. nowSelectedIndex starts at 0 and nothing in the class changes
 * it, so the first choice is the highlighted row. Each bind reuses an item_novel_remit_sritord
 * view through CommonViewHolder and fully restyles it.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;

/**
 * Description:小说排序
 */
public class NovelRemitSortordAdapter extends BaseAdapter {
    private Context  context;
    /**
     * getCount follows this array's length, and row order is array order. Adding or reordering
     * entries changes the rows and which position is highlighted.
     */
    private String[] style  = new String[]{"默认","活跃度","评分"};
    private int      nowSelectedIndex=0;
     public NovelRemitSortordAdapter(Context context){
         this.context = context;
     }
    @Override
    public int getCount() {
        return style.length;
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
        Log.i("yyy","11111111111111111111111111111111111111111111111111111111111111111111111111");
        CommonViewHolder viewHolder   = CommonViewHolder.getCommonViewHolder
                 (convertview,context,R.layout.item_novel_remit_sritord);
        // Uses the untyped getView lookup with an explicit cast. The cast must match the view type
        // in the layout, or a ClassCastException is thrown here.
        TextView tv_item_novel_remit_content = (TextView)viewHolder.getView(R.id.tv_item_novel_remit_content);
        TextPaint tp = tv_item_novel_remit_content.getPaint();
        tv_item_novel_remit_content.setText(style[position]);
        RelativeLayout rel_item_novel_remit_background = (RelativeLayout)viewHolder.getView(R.id.rel_item_novel_remit_background);
        // Both branches set boldness, colour and background, since a recycled row would otherwise
        // keep the previous row's selection styling.
        if (position==nowSelectedIndex){
            Log.i("yyy","ssssssssssssssssssssssssssssssssssssssssssssssssssss"+position+"    "+nowSelectedIndex);
            tp.setFakeBoldText(true);
            tv_item_novel_remit_content.setTextColor(Color.parseColor("#FAB74C"));
            rel_item_novel_remit_background.setBackgroundResource(R.color.viewgary);
        }else{
            tp.setFakeBoldText(false);
            tv_item_novel_remit_content.setTextColor(Color.parseColor("#333333"));
            rel_item_novel_remit_background.setBackgroundResource(R.color.white);
        }
        return viewHolder.convertView;
    }

}
