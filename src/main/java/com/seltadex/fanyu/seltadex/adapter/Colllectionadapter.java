/*
 * Binds a list of favorited forum topics to ListView rows, showing the poster's avatar and
 * nickname, the title, the content, the favorite and reply counts, and an icon for the topic type.
 * getView inflates a row once, keeps its child views in a ViewHolder stored as the view's tag, and
 * refills them from favoriteinfo on every call. Tapping a row opens one of three activities,
 * chosen by the topic type, and passes the topic id as an intent extra. For the default case it
 * also passes the poster's details.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.databridge.model.FavoriteRes;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class Colllectionadapter extends BaseAdapter {
    private Context context;
    private List<FavoriteRes.InfoBean> favoriteinfo;
    private int flag=0;
    /**
     * Keeps the caller's list itself, not a copy, so getCount and every bind read it directly and
     * it must not be null.
     */
    public Colllectionadapter(Context context, List<FavoriteRes.InfoBean> favoriteinfo ){
        this.context=context;
        this.favoriteinfo=favoriteinfo;
    }
    @Override
    public int getCount() {
        return favoriteinfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the InfoBean stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder=null;
            // A null convertview means there is no row to reuse, so the layout is inflated and its
            // views are looked up once. Otherwise the holder saved in the tag is taken back.
            if (convertview==null){
                convertview=View.inflate(context, R.layout.item_mycollection,null);
                holder=new ViewHolder();
                holder.images= (ImageView) convertview.findViewById(R.id.image);
                holder.tv_collection_nickname= (TextView) convertview.findViewById(R.id.tv_collection_nickname);
                holder.tv_collect_title= (TextView) convertview.findViewById(R.id.tv_collect_title);
                holder.tv_collection_content= (TextView) convertview.findViewById(R.id.tv_collection_content);
                holder.tv_collecition= (TextView) convertview.findViewById(R.id.tv_collecition);
                holder.reslative= (RelativeLayout) convertview.findViewById(R.id.reslative);

                holder.iv_item_my_collection_style= (ImageView) convertview.findViewById(R.id. iv_item_my_collection_style);
                holder.tv_collection_replay_count= (TextView) convertview.findViewById(R.id.tv_collection_replay_count);
                convertview.setTag(holder);
            }else {
                  holder= (ViewHolder) convertview.getTag();
            }
        // The tag is set to this row's type just before the check, so the equals test on the boxed
        // Integer holds and the switch runs. Types 1, 2 and 3 pick an icon, and any other value
        // sets none, so a reused row keeps the icon it showed before.
        int TopicType =favoriteinfo.get(position).getTopicType();
        holder.iv_item_my_collection_style.setTag(TopicType);
        if(holder.iv_item_my_collection_style.getTag()==null||!holder.iv_item_my_collection_style.getTag().equals(TopicType)){

        }else{
            switch (TopicType){
                case 1:
                    holder.iv_item_my_collection_style.setImageResource(R.mipmap.sp_bg);
                    break;
                case 2:
                    holder.iv_item_my_collection_style.setImageResource(R.mipmap.qndt);
                    break;
                case 3:
                    holder.iv_item_my_collection_style.setImageResource(R.mipmap.qz_bg);
                    break;
            }
        }
                // A new listener is attached on every bind so a reused row's click uses its
                // current position. The type read at click time picks the target: 3 goes to
                // AssistanceActivity under the key BbsTopic_id, 1 goes to ReviewActivity under
                // topicid, and anything else, including 2, goes to CardDetailsActivity.
                holder.reslative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (favoriteinfo.get(position).getTopicType()==3){
                            Intent intent=new Intent(context, AssistanceActivity.class);
                            intent.putExtra("BbsTopic_id",favoriteinfo.get(position).getBbsTopic_id());
                            context.startActivity(intent);
                        }else if (favoriteinfo.get(position).getTopicType()==1){
                            Intent intent=new Intent(context,ReviewActivity.class);
                            int bbsTopic_id = favoriteinfo.get(position).getBbsTopic_id();
                            intent.putExtra("topicid",bbsTopic_id);
                            context.startActivity(intent);
                        }else {
                            // This default branch also sends the poster's user name, nickname and
                            // photo along with the topic id, so the details screen has the
                            // author's data.
                            Intent intent=new Intent(context,CardDetailsActivity.class);
                            FavoriteRes.InfoBean   infoBean=favoriteinfo.get(position);
                            String userPhoto=infoBean.getUserPhoto();
                            String user_name = infoBean.getUser_Name();
                            String nickName = infoBean.getNickName();
                            int bbsTopic_id=favoriteinfo.get(position).getBbsTopic_id();
                            intent.putExtra("User_Name",user_name);
                            intent.putExtra("NickName",nickName);
                            intent.putExtra("UserPhoto",userPhoto);
                            intent.putExtra("BbsTopic_id",bbsTopic_id);
                            context.startActivity(intent);

                        }
                    }
                });
                // Builds the avatar Uri from the stored photo value through Utils and draws it
                // rounded into the cached image view.
                Uri image_url= Utils.getImageUrl(favoriteinfo.get(position).getUserPhoto());
                Utils.setRoundImage(holder.images, image_url);
                holder.tv_collection_nickname.setText(favoriteinfo.get(position).getNickName());
                holder.tv_collect_title.setText(favoriteinfo.get(position).getTopicTitle());
                holder.tv_collection_content.setText(favoriteinfo.get(position).getTopicContent());
                // Concatenating with an empty string turns the int into a String, so setText
                // receives text. A bare int would select the overload that treats the number as a
                // string resource id.
                holder.tv_collecition.setText(""+favoriteinfo.get(position).getFavoriteCount());
                holder.tv_collection_replay_count.setText(""+favoriteinfo.get(position).getReplyCount());


        return  convertview;
    }

    /**
     * Holds the child views found when a row is inflated, so rebinding a reused row needs no
     * findViewById calls.
     */
    private class ViewHolder{
        private TextView tv_collection_nickname;
        private TextView tv_collect_title;
        private TextView tv_collection_content;
        private TextView tv_collecition;
        private RelativeLayout rel;
        private RelativeLayout Layoutm;
        private ImageView images;
        private RelativeLayout Relative;
        private ImageView comment;
        private RelativeLayout reslative;
        private RelativeLayout layout;
        private ImageView iv_item_my_collection_style;
        private TextView tv_collection_replay_count;



    }

}
