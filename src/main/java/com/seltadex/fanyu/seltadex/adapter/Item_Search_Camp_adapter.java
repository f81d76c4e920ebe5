/*
 * Shows team search results as rows with a name, description, vitality figure and circular team
 * photo. Views are cached in a ViewHolder stored as the row's tag. The photo is loaded with Glide
 * and cropped into a circle before it is set.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.SyPlatform;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;

import java.util.List;

public class Item_Search_Camp_adapter extends BaseAdapter {
    private final List<TeamRes.TeamInfo> Info;
    private Context context;

    public Item_Search_Camp_adapter(Context context, List<TeamRes.TeamInfo> info) {
        this.context = context;
        Info = info;
    }
    @Override
    public int getCount() {
        return Info.size();
    }

    @Override
    public Object getItem(int i) {
        return Info.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        ViewHolder  holder ;
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // from its tag, so the findViewById calls run only for new rows.
        if(convertview==null) {
            convertview = View.inflate(context, R.layout.item_search_camp_adap, null);
            holder = new ViewHolder();
            holder.Search_Image = (ImageView) convertview.findViewById(R.id.Search_Image);
            holder.Search_heat= (TextView) convertview.findViewById(R.id.Search_heat);
            holder.search_name= (TextView) convertview.findViewById(R.id.search_name);
            holder.search_des = (TextView) convertview.findViewById(R.id.search_des);
            convertview.setTag(holder);
        }else{
            holder=(ViewHolder)convertview.getTag();
        }
        holder.search_name.setText(Info.get(position).getTeamName());
        holder.search_des.setText(Info.get(position).getTeamDesc());
        // The vitality value is shown with three leading spaces.
        holder.Search_heat.setText("   "+Info.get(position).getVitality());
        // Final copy of the holder for the anonymous Glide target below to capture.
        final ViewHolder holder1 = holder;
        // The image address is the SyPlatform host followed by the team's photo path. asBitmap is
        // used so that setResource receives a Bitmap it can wrap in a drawable.
        Glide.with(context)
                .load(SyPlatform.getHost()+Info.get(position).getTeamPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.Search_Image) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder1.Search_Image.setImageDrawable(circularBitmapDrawable);
                    }
                });
        return convertview;
    }
    private class ViewHolder {
        private ImageView Search_Image;
        private TextView search_name;
        private TextView search_des;
        private TextView Search_heat;
        private TextView tv_camp_usercount;
    }
}
