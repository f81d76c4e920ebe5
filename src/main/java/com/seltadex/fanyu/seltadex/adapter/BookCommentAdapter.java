/*
 * Binds a book's topic list to rows showing the poster's photo, title, time, content, reply count,
 * favorite count and nickname, with a favorite toggle. Each bind reads the login flag from SPUtils
 * and sets a click listener on the favorite area. When a logged-in user taps it, the listener
 * calls addFavoritedata or cancelFavoritedata depending on the entry's current flag. Those helpers
 * call TopicManager and, on status 1, update the icon and the count view. They also write the new
 * flag and count back into the list entry, so later binds and clicks see them.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BookRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.Date;
import java.util.List;

public class BookCommentAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<BookRes.TopiclistBean> topiclist;
    private Context context;
    private Date d2;
    /**
     * Re-read from preferences on every getView call and read again by the click listener when
     * tapped, so the value from the most recent bind is the one used.
     */
    private boolean islogin;

    public BookCommentAdapter(Context context, List<BookRes.TopiclistBean> topiclist) {
        this.topiclist = topiclist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return topiclist == null ? 0:topiclist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself, while getItemId returns the position.
        return topiclist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        CommonViewHolder viewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_book_comment);
        ImageView iv_user_book_comment_header=viewHolder.getView(R.id.iv_user_book_comment_header,ImageView.class);
        TextView tv_book_comment_title=viewHolder.getView(R.id.tv_book_comment_title,TextView.class);
        TextView tv_book_comment_creat_time=viewHolder.getView(R.id.tv_book_comment_creat_time,TextView.class);
        TextView tv_book_comment_content=viewHolder.getView(R.id.tv_book_comment_content,TextView.class);
        TextView tv_item_book_comment_nice_number=viewHolder.getView(R.id.tv_item_book_comment_nice_number,TextView.class);
        final TextView tv_book_comment_callback_collect=viewHolder.getView(R.id.tv_book_comment_callback_collect,TextView.class);
        TextView tv_book_comment_release_name=viewHolder.getView(R.id.tv_book_comment_release_name,TextView.class);
        final RelativeLayout ll_book_comment_collection_count=viewHolder.getView(R.id.ll_book_comment_collection_count,RelativeLayout.class);
        final ImageView iv_item_book_comment_nice_pic=viewHolder.getView(R.id.iv_item_book_comment_nice_pic,ImageView.class);

        final BookRes.TopiclistBean topiclistBean = topiclist.get(position);
        String userPhoto = topiclistBean.getUserPhoto();
        final Uri imageUrl = Utils.getImageUrl(userPhoto);

        Utils.setRoundImage(iv_user_book_comment_header, imageUrl);

        tv_book_comment_title.setText(topiclistBean.getTopicTitle());
        int isFavorite = topiclistBean.getIsFavorite();
        Log.i("isFavoritedsdsdsd", topiclistBean.getIsFavorite() + "");
        // A favorite flag of 0 shows the empty icon; any other value shows the filled one.
        if (isFavorite==0){
            iv_item_book_comment_nice_pic.setImageResource(R.mipmap.collect);
        }else {
            iv_item_book_comment_nice_pic.setImageResource(R.mipmap.collect_clicked);
        }

        Utils.setDateTime(topiclistBean.getCreateTime(),tv_book_comment_creat_time);

        tv_book_comment_content.setText(topiclistBean.getTopicContent());

        // The count is turned into a string so that setText treats it as text rather than as a
        // resource id.
        tv_item_book_comment_nice_number.setText(topiclistBean.getReplyCount()+"");
        final int favoriteCount = topiclistBean.getFavoriteCount();
        tv_book_comment_callback_collect.setText(favoriteCount +"");
        tv_book_comment_release_name.setText(topiclistBean.getNickName());
        // The stored value is cast to boolean, with false returned when no login flag has been
        // saved.
        islogin = (boolean) SPUtils.get(context, "islogin", false);

        ll_book_comment_collection_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login, only a toast appears and no request is sent.
                if (islogin) {
                    // The flag and count are read from the list at click time, not from the values
                    // captured at bind. The calls below change the icon, the text and the row.
                    int favoriteCount = topiclist.get(position).getFavoriteCount();
                    if (topiclist.get(position).getIsFavorite()==0){
                        addFavoritedata(position, iv_item_book_comment_nice_pic, tv_book_comment_callback_collect, favoriteCount);
                    }else {
                        cancelFavoritedata(position, iv_item_book_comment_nice_pic, tv_book_comment_callback_collect, favoriteCount);
                    }

                } else {
                    Toast.makeText(context, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();

                }

            }
        });


        return viewHolder.convertView;
    }



    /**
     * On status 1 the count shown drops by one, so 5 shows "4". Any other status shows the
     * server's message and leaves the row as it was; addFavoritedata does the mirror image.
     */
    private void cancelFavoritedata(final int position, final ImageView iv_item_nice_pic, final TextView tv_item_nice_number, final int favoriteCount) {
        int BbsTopic_id = topiclist.get(position).getBbsTopic_id();
        TopicManager.cancelFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    iv_item_nice_pic.setImageResource(R.mipmap.collect);
                    tv_item_nice_number.setText((favoriteCount - 1) + "");
                    // Writing back to the entry keeps the next bind and the next click in step
                    // with what is shown. Without it, a rebind would restore the old icon and
                    // count.
                    topiclist.get(position).setIsFavorite(0);
                    topiclist.get(position).setFavoriteCount(favoriteCount - 1);
                } else {
                    Toast.makeText(context, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }
    /**
     * Mirror of cancelFavoritedata. On status 1 the filled icon shows, the count rises by one so
     * that 5 shows "6", and the entry's flag becomes 1 with the new count stored.
     */
    private void addFavoritedata(final int position, final ImageView iv_item_nice_pic,final TextView tv_item_nice_number,final int favoriteCount) {
        int BbsTopic_id = topiclist.get(position).getBbsTopic_id();
        TopicManager.addFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    iv_item_nice_pic.setImageResource(R.mipmap.collect_clicked);
                    tv_item_nice_number.setText((favoriteCount + 1) + "");
                    topiclist.get(position).setIsFavorite(1);
                    topiclist.get(position).setFavoriteCount(favoriteCount + 1);
                } else {
                    Toast.makeText(context, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }
}
