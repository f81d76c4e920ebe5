/*
 * Shows one book review topic, fetched by the id passed in the intent, and lets the user favorite
 * it, thumb it up, join its discussion group, open the book or open the reviewer's profile.
 * onCreate sets up the header, then binds views in initview, then requests the topic in initdata,
 * whose success callback fills the views and attaches the click listeners. Each of the four toggle
 * methods reads its flag and count from the first list entry, sends a TopicManager request and, on
 * status 1, writes the new values back to that entry and to the views, so the next tap sends the
 * opposite request. Login state is read once from SPUtils when the topic loads.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.StarBar;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class ReviewActivity extends BaseActivity {

    private RelativeLayout rel_book_checkout;
    private TextView tv_review_time, tv_review_content, tv_book_name;
    private StarBar img_score;
    private TextView iv_review_praise_num, tv_comment_score, tv_score;
    private TextView tv_review_collect;
    private ImageView XCRoundImageView;
    private ImageView tv_user_photo;
    private ImageView iv_review_praise_pic;
    private TextView mTEXT;
    private boolean isfavorite;
    /**
     * Stays false until a successful load reads it from SPUtils, so before that the favorite and
     * praise handlers would only show the login toast.
     */
    private boolean islogin;
    private LinearLayout ll_review_favorite_background;
    private TextView tv_review_nick_name;
    private TextView tv_sp_score;
    private StarBar review_starCount;
    private int UserLevel;
    private StarBar img_sp_star;
    private ImageView praise;
    private TextView tv_review_comment, tv_review_centent_title;
    /**
     * Copied from the loaded entry and passed under the "Book_id" extra when the book row is
     * clicked.
     */
    private int book_id;
    /**
     * Defaults to 0 when the intent carries no "topicid" extra; the fetch and all four toggle
     * requests use this id.
     */
    private int topicid;
    private TextView tv_author_name;
    /**
     * Null until a successful load. Only index 0 is ever read, and every listener that reads it is
     * attached after this field is assigned.
     */
    private List<TopicListRes.InfoBean> book_comment_info;
    /**
     * Snapshot taken at click time so the callback computes the new count from the value seen
     * before the request.
     */
    private int favoriteCount;
    private int thumbsupNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        topicid = getIntent().getIntExtra("topicid", 0);
        Log.i("ffff", topicid + "");
        // initview must run before initdata, because the asynchronous success callback writes into
        // the view fields that initview binds.
        initheader();
        initview();
        initdata();
    }

    private void initheader() {
        // The header's user image is reused as a back arrow, and tapping its container closes this
        // screen.
        ImageView header_back = (ImageView) findViewById(R.id.main_header_user_pic);//返回图像
        header_back.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = (TextView)findViewById(R.id.tv_main_header_title);
        textView.setText("书评详情");
        ImageView img_search = (ImageView)findViewById(R.id.main_header_search);
        img_search.setVisibility(View.GONE);
    }

    /**
     * Called only from the load callback, after islogin is set. The flag on entry 0 picks add or
     * cancel, and the callbacks flip that flag, so repeated taps alternate.
     */
    private void initfavorite() {
        isfavorite = false;
        ll_review_favorite_background = (LinearLayout) findViewById(R.id.ll_review_favorite_background);
        ll_review_favorite_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin) {
                    if (book_comment_info.get(0).getIsFavorite() == 0) {
                        addFavoritedata();
                    } else {
                        cancelFavoritedata();
                    }
                } else {
                    Toast.makeText(ReviewActivity.this, "您尚未登录,请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the starting praise icon from the entry's thumbs-up flag (0 means not yet liked), then
     * attaches the toggle listener, which follows the same login and flag rules as the favorite
     * one.
     */
    private void initpraise() {
        if (book_comment_info.get(0).getIsThumbsup() == 0) {
            iv_review_praise_pic.setImageResource(R.mipmap.praise);
        } else {
            iv_review_praise_pic.setImageResource(R.mipmap.praise_clicked);
        }
        RelativeLayout rel_review_praise_background = (RelativeLayout) findViewById(R.id.rel_review_praise_background);
        rel_review_praise_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin) {
                    if (book_comment_info.get(0).getIsThumbsup() == 0) {
                        addThumbsup();
                    } else {
                        CancleThumbsup();
                    }
                } else {
                    Toast.makeText(ReviewActivity.this, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads the first topic entry and wires every click listener. The progress dialog is hidden on
     * both success and error. Any status other than 1, or an empty info list, leaves the views
     * empty and the favorite, thumbs-up, comment and book listeners unset.
     */
    @Override
    public void initdata() {
        // This row is bound here rather than in initview, but still before the request, so the
        // callback can attach its listener.
        rel_book_checkout = (RelativeLayout) findViewById(R.id.rel_book_checkout);
//初始化书评信息
        showProgressDialog("提示", "加载中…");
        TopicManager.getTopicInfo(topicid, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes topicListRes) {
                hideProgressDialog();
                // Both the status and the size are checked before get(0), so an empty info list
                // never reaches the index access below.
                if (topicListRes.getStatus() == 1 && topicListRes.getInfo().size() > 0) {
                    book_comment_info = topicListRes.getInfo();
                    TopicListRes.InfoBean infoBean = book_comment_info.get(0);
                    if( book_comment_info.size()>0) {
                        Glide.with(getApplicationContext()).load(infoBean.getBookPhoto()).into(tv_user_photo);
                        tv_book_name.setText(infoBean.getBookName());
                        tv_author_name.setText(infoBean.getAuthorName());
                        tv_score.setText(infoBean.getScore() + "分");
                        float score = infoBean.getScore();
                        book_id = infoBean.getBook_id();
                        img_score.setStarMark(score);
                        iv_review_praise_num.setText("" + infoBean.getThumbsupNum());
                        tv_comment_score.setText(book_comment_info.get(0).getCommentCount() + "人评分");
                    }
                    tv_review_content.setText(topicListRes.getInfo().get(0).getTopicContent());
                    tv_review_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tribe id is read at click time from the stored entry rather than
                            // captured during load.
                            final long tribe_id = book_comment_info.get(0).getTribe_ID();
                            Log.d("tribe_id", tribe_id + "");
                            // Whether the join succeeds or fails, the tribe screen still opens.
                            // Only on success is the topic's join count raised by 1 on the server.
                            ImHelper.getInstance().joinTribe(tribe_id, new IWxCallback() {
                                @Override
                                public void onSuccess(Object... objects) {
                                    ImHelper.getInstance().tribeActivity(ReviewActivity.this, tribe_id, null);
                                    TopicManager.updateJoinUserCount(book_comment_info.get(0).getBbsTopic_id(), 1);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    ImHelper.getInstance().tribeActivity(ReviewActivity.this, tribe_id, null);
                                }

                                @Override
                                public void onProgress(int i) {

                                }
                            });
                        }
                    });
//        查看书的内容
                    rel_book_checkout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ReviewActivity.this, BookDetailsActivity.class);
                            // The target screen reads the id under this exact key, so both sides
                            // must use the same spelling.
                            intent.putExtra("Book_id", book_id);
                            startActivity(intent);
                        }
                    });
                    // Utils.setDateTime formats the creation time and writes it into the time
                    // view.
                    Utils.setDateTime(topicListRes.getInfo().get(0).getCreateTime(), tv_review_time);
                    // Cached here, but each favorite toggle re-reads the count from the entry
                    // before sending its request.
                    favoriteCount = topicListRes.getInfo().get(0).getFavoriteCount();
                    tv_review_collect.setText(topicListRes.getInfo().get(0).getFavoriteCount() + "");
                    // Favorite flag 0 shows the plain collect icon; any other value shows the
                    // clicked one.
                    if (topicListRes.getInfo().get(0).getIsFavorite() == 0) {
                        praise.setImageResource(R.mipmap.collect);
                    } else {
                        praise.setImageResource(R.mipmap.collect_clicked);
                    }
                    // Read before initfavorite and initpraise so their handlers see the current
                    // login state; it falls back to false when nothing is stored.
                    islogin = (boolean) SPUtils.get(getApplicationContext(), "islogin", false);
                    initfavorite();
                    initpraise();
                    tv_review_centent_title.setText(infoBean.getTopicTitle());
                    tv_review_nick_name.setText(infoBean.getNickName());
                    UserLevel = infoBean.getUserLevel();
                    final String userPhoto = infoBean.getUserPhoto();
                    float topicScore = infoBean.getTopicScore();
                    review_starCount.setStarMark(topicScore);
                    final String user_name = infoBean.getUser_Name();

                    // The reviewer's avatar path is turned into a Uri by Utils and drawn as a
                    // round image.
                    Uri imageUrl = Utils.getImageUrl(userPhoto);
                    Utils.setRoundImage(XCRoundImageView, imageUrl);
                    XCRoundImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the reviewer's profile, passing the user name under the
                            // "User_Name" extra.
                            Intent intent = new Intent(ReviewActivity.this, BaseDataActivity.class);
                            intent.putExtra("User_Name", user_name);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                Toast.makeText(application, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //取消点赞
    private void CancleThumbsup() {
        // Count snapshot before the request. On status 1 with a count of 5, the view and entry
        // become 4 and the flag becomes 0, so the next tap adds. On error nothing changes.
        thumbsupNum = book_comment_info.get(0).getThumbsupNum();
        TopicManager.thumbsUp(topicid, 0, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    book_comment_info.get(0).setIsThumbsup(0);
                    iv_review_praise_pic.setImageResource(R.mipmap.praise);
                    iv_review_praise_num.setText((thumbsupNum - 1) + "");
                    book_comment_info.get(0).setThumbsupNum(thumbsupNum - 1);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });


    }

    private void addThumbsup() {
        // Mirror of the cancel path. On status 1 a count of 5 becomes 6 in both the view and the
        // entry, and the flag becomes 1, so the next tap cancels.
        thumbsupNum = book_comment_info.get(0).getThumbsupNum();
        TopicManager.thumbsUp(topicid, 1, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    book_comment_info.get(0).setIsThumbsup(1);
                    iv_review_praise_pic.setImageResource(R.mipmap.praise_clicked);
                    iv_review_praise_num.setText((thumbsupNum + 1) + "");
                    book_comment_info.get(0).setThumbsupNum(thumbsupNum + 1);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    //取消收藏
    private void cancelFavoritedata() {
        // On status 1 the favorite count drops by one (3 becomes 2) and the flag becomes 0. Any
        // other status leaves the icon, count and flag as they were.
        favoriteCount = book_comment_info.get(0).getFavoriteCount();
        TopicManager.cancelFavorite(topicid, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    book_comment_info.get(0).setIsFavorite(0);
                    praise.setImageResource(R.mipmap.collect);
                    tv_review_collect.setText((favoriteCount - 1) + "");
                    book_comment_info.get(0).setFavoriteCount(favoriteCount - 1);
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
            }
        });


    }

    //收藏
    private void addFavoritedata() {
        // On status 1 the favorite count rises by one (3 becomes 4) and the flag becomes 1, so the
        // shared listener sends a cancel on the next tap.
        favoriteCount = book_comment_info.get(0).getFavoriteCount();
        TopicManager.addFavorite(topicid, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    book_comment_info.get(0).setIsFavorite(1);
                    praise.setImageResource(R.mipmap.collect_clicked);
                    tv_review_collect.setText((favoriteCount + 1) + "");
                    book_comment_info.get(0).setFavoriteCount(favoriteCount + 1);
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Binds the view fields filled by the load callback. The field named praise is bound to the
     * favorite icon, and the favorite toggles update it.
     */
    private void initview() {
        tv_review_nick_name = (TextView) findViewById(R.id.tv_review_nick_name);
        tv_review_centent_title = (TextView) findViewById(R.id.tv_review_centent_title);
        tv_review_comment = (TextView) findViewById(R.id.tv_review_comment);
        review_starCount = (StarBar) findViewById(R.id.review_starCount);
        tv_user_photo = (ImageView) findViewById(R.id.tv_user_photo);
        tv_book_name = (TextView) findViewById(R.id.tv_book_name);
        tv_author_name = (TextView) findViewById(R.id.tv_author_name);
        tv_comment_score = (TextView) findViewById(R.id.tv_comment_score);
        tv_review_collect = (TextView) findViewById(R.id.tv_review_collect);
        iv_review_praise_pic = (ImageView) findViewById(R.id.iv_review_praise_pic);
        iv_review_praise_num = (TextView) findViewById(R.id.iv_review_praise_num);
        img_score = (StarBar) findViewById(R.id.img_score);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_review_time = (TextView) findViewById(R.id.tv_review_time);
        tv_review_content = (TextView) findViewById(R.id.tv_review_content);
        XCRoundImageView = (ImageView) findViewById(R.id.XCRoundImageView);
        praise = (ImageView) findViewById(R.id.iv_review_favorite_pic);

    }

}
