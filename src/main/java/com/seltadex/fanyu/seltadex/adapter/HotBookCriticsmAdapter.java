/*
 * Binds a list of discussion topics to rows that show the title, content, author, creation time,
 * round avatar, favorite count and thumbs-up count. Each row carries its own favorite and
 * thumbs-up icon state. Tapping the avatar opens BaseDataActivity for that author. Tapping the
 * favorite or thumbs-up area sends a TopicManager request, but only if the user is logged in. When
 * the response has status 1, the callback changes the item in mDatas in place, updates the row's
 * views and calls notifyDataSetChanged. The list therefore holds the current flags and counts
 * between taps.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.CommonViewHolder;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class HotBookCriticsmAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list shared with the caller; the network callbacks change its items in place instead
     * of replacing it.
     */
    private List<TopicListRes.InfoBean> mDatas;
    /**
     * Flag of the row whose favorite area was tapped last; set in the click handler just before it
     * picks add or cancel.
     */
    private int isFavorite;


    public HotBookCriticsmAdapter(Context context, List<TopicListRes.InfoBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private String count;
    private boolean islogin;
    private int t;
    private boolean flag = false;
    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {
        // Runs for every visible row, and again for all rows after each notifyDataSetChanged, so
        // everything shown must be derived from the current item in mDatas.
        CommonViewHolder commonViewHolder = CommonViewHolder.getCommonViewHolder(convertview, context, R.layout.item_book_hot_criticm);
        final ImageView iv_item_nice_pic = (ImageView) commonViewHolder.getView(R.id.iv_item_nice_pic);
        final LinearLayout ll_book_hot_criticm_nice_background = commonViewHolder.getView(R.id.ll_book_hot_criticm_nice_background, LinearLayout.class);//收藏
        TextView tv_book_criticsm_title = (TextView) commonViewHolder.getView(R.id.tv_book_criticsm_title);
        final TextView tv_item_nice_number = (TextView) commonViewHolder.getView(R.id.tv_item_nice_number);
        final LinearLayout ll_book_hot_criticm_good_background = commonViewHolder.getView(R.id.ll_book_hot_criticm_good_background, LinearLayout.class);//点赞
        tv_book_criticsm_title.setText(mDatas.get(position).getTopicTitle());
        tv_item_nice_number.setText(mDatas.get(position).getFavoriteCount() + "");
        final ImageView iv_item_good_pic = commonViewHolder.getView(R.id.iv_item_good_pic, ImageView.class);
        final TextView tv_item_good_number = commonViewHolder.getView(R.id.tv_item_good_number, TextView.class);
        // Read from SPUtils on every bind, defaulting to false. The click handlers check this
        // single field at tap time, so they see the value from the most recent bind of any row.
        islogin = (Boolean) SPUtils.get(context, "islogin", false);
        tv_item_good_number.setText(mDatas.get(position).getThumbsupNum() + "");
        Log.i("dsdsddssdsdsd",mDatas.get(position).getThumbsupNum()+"");
        ImageView iv_user_hot_criticsm_header = (ImageView) commonViewHolder.getView(R.id.iv_user_hot_criticsm_header);

        // A flag of 0 shows the plain collect icon and any other value shows collect_clicked. Both
        // branches set an icon because the row view may be recycled from another item.
        if (mDatas.get(position).getIsFavorite() == 0) {
            iv_item_nice_pic.setImageResource(R.mipmap.collect);
        } else {
            iv_item_nice_pic.setImageResource(R.mipmap.collect_clicked);
        }
        if (mDatas.get(position).getIsThumbsup() == 0) {
            iv_item_good_pic.setImageResource(R.mipmap.praise);
        } else {
            iv_item_good_pic.setImageResource(R.mipmap.praise_clicked);
        }
        TextView tv_time = (TextView) commonViewHolder.getView(R.id.tv_time); //日期
        Utils.setDateTime(mDatas.get(position).getCreateTime(), tv_time);
        TextView tv_release_name = (TextView) commonViewHolder.getView(R.id.tv_release_name); //作者
        tv_release_name.setText(mDatas.get(position).getNickName());
        tv_book_criticsm_title.setText(mDatas.get(position).getTopicTitle());
        TextView tv_book_criticsm_content = (TextView) commonViewHolder.getView(R.id.tv_book_criticsm_content);
        tv_book_criticsm_content.setText(mDatas.get(position).getTopicContent());
        String Photo = (mDatas.get(position).getUserPhoto());
        Uri uri = Utils.getImageUrl(Photo);
        Utils.setRoundImage(iv_user_hot_criticsm_header, uri);
        // Passes the author's User_Name as an extra so BaseDataActivity can show that user's data.
        iv_user_hot_criticsm_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BaseDataActivity.class);
                intent.putExtra("User_Name", mDatas.get(position).getUser_Name());
                context.startActivity(intent);
            }
        });
        // The count and flag are read from mDatas at tap time, not captured at bind time, so a
        // second tap sees what an earlier success callback wrote. A flag other than 0 or 1 sends
        // no request.
        ll_book_hot_criticm_nice_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin) {
                    int favoriteCount = mDatas.get(position).getFavoriteCount();
                    isFavorite = mDatas.get(position).getIsFavorite();
                    if (isFavorite == 0) {
                        addFavoritedata(position, iv_item_nice_pic, tv_item_nice_number, favoriteCount);
                    } else if (isFavorite == 1) {
                        cancelFavoritedata(position, iv_item_nice_pic, tv_item_nice_number, favoriteCount);
                    }
                } else {
                    Toast.makeText(context, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ll_book_hot_criticm_good_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any nonzero thumbs-up flag takes the cancel path. When the user is logged out,
                // both handlers only show a toast and send nothing.
                if (islogin) {
                    final int thumbsupNum = mDatas.get(position).getThumbsupNum();
                    final int isThumbsup = mDatas.get(position).getIsThumbsup();
                    if (isThumbsup == 0) {
                        addThumbsup(position, iv_item_good_pic, tv_item_good_number, thumbsupNum);
                    } else {
                        CancleThumbsup(position, iv_item_good_pic, tv_item_good_number, thumbsupNum);
                    }
                } else {
                    Toast.makeText(context, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return commonViewHolder.convertView;
    }

    /**
     * On status 1 it clears the flag and lowers the count by one. For example, favoriteCount 5
     * shows 4 and stores 4. mDatas is updated before notifyDataSetChanged because the rebind reads
     * from it. Any other status, or an error, leaves the item and the views as they were.
     */
    private void cancelFavoritedata(final int position, final ImageView iv_item_nice_pic, final TextView tv_item_nice_number, final int favoriteCount) {
        int BbsTopic_id = mDatas.get(position).getBbsTopic_id();
        flag = false;
        TopicManager.cancelFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    mDatas.get(position).setIsFavorite(0);
                    iv_item_nice_pic.setImageResource(R.mipmap.collect);
                    tv_item_nice_number.setText((favoriteCount - 1) + "");
                    mDatas.get(position).setFavoriteCount(favoriteCount - 1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Mirror of cancelFavoritedata: on status 1 it sets the flag to 1 and raises the count. For
     * example, favoriteCount 5 shows and stores 6.
     */
    private void addFavoritedata(final int position, final ImageView iv_item_nice_pic, final TextView tv_item_nice_number, final int favoriteCount) {
        int BbsTopic_id = mDatas.get(position).getBbsTopic_id();
        Log.i("ddsBbsTopic_id", BbsTopic_id + "");
        TopicManager.addFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    mDatas.get(position).setIsFavorite(1);
                    iv_item_nice_pic.setImageResource(R.mipmap.collect_clicked);
                    tv_item_nice_number.setText((favoriteCount + 1) + "");
                    mDatas.get(position).setFavoriteCount(favoriteCount + 1);
                    notifyDataSetChanged();

                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Sends thumbsUp with 0 where addThumbsup sends 1. On status 1 it clears the flag and lowers
     * the stored and shown count, so 8 becomes 7. Errors are ignored.
     */
    private void CancleThumbsup(final int position, final ImageView iv_item_good_pic, final TextView tv_item_good_number, final int thumbsupNum) {
        int BbsTopic_id = mDatas.get(position).getBbsTopic_id();
        TopicManager.thumbsUp(BbsTopic_id, 0, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    mDatas.get(position).setIsThumbsup(0);
                    iv_item_good_pic.setImageResource(R.mipmap.praise);
                    tv_item_good_number.setText((thumbsupNum - 1) + "");
                    mDatas.get(position).setThumbsupNum(thumbsupNum - 1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * On status 1 it sets the flag and raises the count, so 7 becomes 8. Unlike the other three
     * requests, an error here shows the exception text in a toast.
     */
    private void addThumbsup(final int position, final ImageView iv_item_good_pic, final TextView tv_item_good_number, final int thumbsupNum) {
        int BbsTopic_id = mDatas.get(position).getBbsTopic_id();
        TopicManager.thumbsUp(BbsTopic_id, 1, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    mDatas.get(position).setIsThumbsup(1);
                    iv_item_good_pic.setImageResource(R.mipmap.praise_clicked);
                    tv_item_good_number.setText((thumbsupNum + 1) + "");
                    mDatas.get(position).setThumbsupNum(thumbsupNum + 1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex) {
                Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
