/*
 * Shows one forum topic with its text, photos, author row, paged replies and favourite, like and
 * follow controls, and lets a signed-in user reply to the topic or to one reply. onCreate reads
 * the topic id and author fields from the launching Intent and binds the header views. initdata
 * then loads page 1 of replies through TopicManager, and its success callback fills dttopic,
 * dtPhoto and infoListfresh before running initpic, initcomment, initcollect, initthumbsUp and
 * inituserinfo, all of which read dttopic.get(0). A pull down reloads from page 1, a pull up
 * appends the next page through initfreshdata, and a posted reply goes through redata. Each toggle
 * writes the server's confirmed state back into dttopic.get(0), so the next tap sends the opposite
 * request.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.MyListView;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.adapter.CardDetailCommentAdapter;
import com.seltadex.fanyu.seltadex.adapter.CardDetailPicAdapter;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.inter.DelPostListener;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardDetailsActivity extends BaseActivity {
    /**
     * Filled from Intent extras in onCreate. User_Name is the key sent to follow and unfollow and
     * passed to the profile page, while NickName and UserPhoto only fill the author row; NickName
     * is separate from the nickName field below.
     */
    private String User_Name, UserPhoto, NickName;
    /**
     * BbsTopic_id falls back to 0 when the extra is missing. bbsPost_id is the reply being
     * answered, with 0 meaning a reply to the topic itself; a tap on a reply sets it, and a
     * successful post or a tap on the topic-reply row resets it to 0.
     */
    private int BbsTopic_id, bbsPost_id;
    private TextView tv_card_detail_creater_name, tv_card_detail_creater_time, tv_card_detail_focus, tv_card_detail_title, tv_card_detail_goodnum, tv_card_detail_desc, tv_card_detail_repnumber, tv_card_detail_collect_number, tv_card_detail_comment_count;
    private TextView tv_card_detail_collect_fnumber;
    private ImageView iv_card_detail_creater_header, iv_card_detail_collect_pic, iv_card_detail_praise;
    private MyListView my_lv_creat_pic, my_lsv_card_detail_reback;
    private CardDetailPicAdapter cardDetailPicAdapter;
    private List<BbsTopicRes.DtPhotoBean> dtPhoto;
    private CardDetailCommentAdapter cardDetailCommentAdapter;
    /**
     * Holds only the page most recently returned by the server, while infoListfresh accumulates
     * every loaded page and is the list the comment adapter shows.
     */
    public List<BbsTopicRes.InfoBean> InfoList;
    /**
     * Replaced on each successful initdata. Every flag and count read goes to element 0, so the
     * methods using it only work after a first successful load.
     */
    private List<BbsTopicRes.DttopicBean> dttopic;
    private boolean islogin;
    private EditText et_card_detail_write_text;
    private String rebackcontent;
    /**
     * Nickname of the reply being answered, used for the hint and for the prefix on the sent text.
     */
    private String nickName;
    private RelativeLayout rel_del_or_take_care;
    private Object data;
    private PullToRefresh card_detail_fresh;
    /**
     * Last reply page loaded. initdata resets it to 1, a footer pull advances it, and a failed
     * footer load steps it back.
     */
    private int index = 1;
    private int pagecount;
    /**
     * Null until the first successful initdata. The adapter holds this same list, so anything
     * added to it appears once the adapter is set again.
     */
    private ArrayList<BbsTopicRes.InfoBean> infoListfresh;
    private Dialog tipdialog;
    /**
     * favoriteCount and thumbsupNum are copied from dttopic when a request starts, and the success
     * callback derives the shown count from that copy.
     */
    private int isFavorite;
    private int favoriteCount;
    private int thumbsupNum;
    /**
     * Reply total for the topic, seeded in initpic, refreshed from the server in redata and
     * lowered by one when the adapter reports a deleted reply.
     */
    private int replyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);
        // Missing string extras come back null.
        User_Name = getIntent().getStringExtra("User_Name");
        NickName = getIntent().getStringExtra("NickName");
        UserPhoto = getIntent().getStringExtra("UserPhoto");
        BbsTopic_id = getIntent().getIntExtra("BbsTopic_id", 0);
        Log.i("dsdsdasdBbsTopic_id", BbsTopic_id + "");
        // Order matters. initheader binds views that initpic writes into later. initdata binds
        // card_detail_fresh synchronously, and initfresh needs that binding. initreback binds the
        // input box that initcomment's item click writes a hint into.
        initheader();
        initdata();
        initreback();
        initfresh();
        // Read once here. Every tap listener checks this stored value, which is in place before
        // the user can tap anything.
        islogin = (boolean) SPUtils.get(getApplicationContext(), "islogin", false);

    }

    /**
     * Binds the favourite views and shows the count and icon from dttopic.get(0). It runs after
     * each successful load, so each reload sets a fresh click listener.
     */
    private void initcollect() {
        RelativeLayout rel_card_detail_collect_background = (RelativeLayout) findViewById(R.id.rel_card_detail_collect_background);
        iv_card_detail_collect_pic = (ImageView) findViewById(R.id.iv_card_detail_collect_pic);
        tv_card_detail_collect_number = (TextView) findViewById(R.id.tv_card_detail_collect_number);
        isFavorite = dttopic.get(0).getIsFavorite();
        favoriteCount = dttopic.get(0).getFavoriteCount();
        tv_card_detail_collect_number.setText(favoriteCount + "");
        if (isFavorite == 0) {//0没有收藏过
            iv_card_detail_collect_pic.setImageResource(R.mipmap.collect);
        } else {//1已经收藏过
            iv_card_detail_collect_pic.setImageResource(R.mipmap.collect_clicked);
        }
        rel_card_detail_collect_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin) {//登录
                    // Checks the flag in dttopic at tap time rather than the isFavorite snapshot,
                    // so the choice follows the state confirmed by the last successful request.
                    if (dttopic.get(0).getIsFavorite() == 0) {//没有收藏过
                        //收藏
                        addFavoritedata();
                    } else {//已经收藏过
                        //取消收藏
                        cancelFavoritedata();
                    }

                } else {
                    Toast.makeText(CardDetailsActivity.this, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The count is copied before the request. On status 1 the icon turns off and the view and
     * model both get the copy minus one, for example 12 becomes 11, so the next tap starts from
     * 11. Any other status leaves everything as it was.
     */
    private void cancelFavoritedata() {
        favoriteCount = dttopic.get(0).getFavoriteCount();
        //取消收藏请求数据
        TopicManager.cancelFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    dttopic.get(0).setIsFavorite(0);
                    //取消收藏后
                    iv_card_detail_collect_pic.setImageResource(R.mipmap.collect);
                    tv_card_detail_collect_number.setText((favoriteCount - 1) + "");
                    dttopic.get(0).setFavoriteCount(favoriteCount - 1);
                }

            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Mirror of cancelFavoritedata. On status 1, a copied count of 11 shows and stores 12 and the
     * flag becomes 1, so the next tap sends a cancel.
     */
    private void addFavoritedata() {
        favoriteCount = dttopic.get(0).getFavoriteCount();
        //添加收藏
        TopicManager.addFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    dttopic.get(0).setIsFavorite(1);
                    //添加收藏后
                    iv_card_detail_collect_pic.setImageResource(R.mipmap.collect_clicked);
                    tv_card_detail_collect_number.setText((favoriteCount + 1) + "");
                    dttopic.get(0).setFavoriteCount(favoriteCount + 1);
                }

            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    /**
     * A header pull reloads everything from page 1 through initdata, which resets index. A footer
     * pull requests the page after index.
     */
    private void initfresh() {
        card_detail_fresh.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                initdata();
            }
        });
        card_detail_fresh.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // The page number advances before the request; if the request fails,
                // initfreshdata's onError steps it back. For example, index 2 requests page 3.
                index = index + 1;
                initfreshdata(index);
                // The request is asynchronous, so this compares against the pagecount from an
                // earlier response. With pagecount 3 and index 3, a pull requests page 4 and index
                // is then put back to 3.
                if (pagecount - index < 0) {
                    index = pagecount;
                }
                Log.i("wqewqeqweqweqwe", "index=" + index + ",pagecount=" + pagecount);

            }
        });
    }

    /**
     * The parameter shadows the field, so the callback compares the page actually requested with
     * the page count in this response.
     */
    private void initfreshdata(final int index) {
        //刷新数据
        TopicManager.getReplyList(index, 10, BbsTopic_id, new IHttpCallBack<BbsTopicRes>() {
            @Override
            public void onSuccess(BbsTopicRes res) {
                // Until a first load has succeeded there is no list to append to.
                if (res.getStatus() == 1 && infoListfresh != null) {
                    pagecount = res.getPagecount();
                    //判断是否到头啦
                    if ((pagecount - index) < 0) {
                        Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    } else {
                        InfoList = res.getInfo();
                        //原数据基础上加上新数据
                        infoListfresh.addAll(InfoList);
                        // Setting the same adapter again makes the list view re-read infoListfresh
                        // after it has grown.
                        my_lsv_card_detail_reback.setAdapter(cardDetailCommentAdapter);
                    }

                }

                // Ends the footer spinner whatever the status, including when nothing was
                // appended.
                card_detail_fresh.onFooterRefreshComplete();

            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                // The page was not loaded, so the next pull asks for it again.
                CardDetailsActivity.this.index = index - 1;
                card_detail_fresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Wires the reply box. A tap on the topic-reply row clears the target so the next send answers
     * the topic, and the send button posts the trimmed text.
     */
    private void initreback() {
        ImageView iv_send_comment_card = (ImageView) findViewById(R.id.iv_send_comment_card);
        et_card_detail_write_text = (EditText) findViewById(R.id.et_card_detail_write_text);
        RelativeLayout rel_card_detail_replay_for_houst = (RelativeLayout) findViewById(R.id.rel_card_detail_replay_for_houst);
        rel_card_detail_replay_for_houst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 marks a reply to the topic itself.
                bbsPost_id = 0;
                et_card_detail_write_text.setText("");
                et_card_detail_write_text.setHint("写下你的评论");
            }
        });
        iv_send_comment_card.setOnClickListener(new View.OnClickListener() {//发送回复
            @Override
            public void onClick(View view) {
                if (islogin) {//登录
                    rebackcontent = et_card_detail_write_text.getText().toString().trim();
                    //判断是回复楼主还是回复某人
                    if (bbsPost_id != 0) {
                        rebackcontent = "回复" + nickName + ":" + rebackcontent;
                    }
                    if (rebackcontent.isEmpty()) {
                        Toast.makeText(CardDetailsActivity.this, "不能回复空内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // Sends the topic id, the target reply id (0 for the topic) and the text.
                        TopicManager.addPost(BbsTopic_id, bbsPost_id, rebackcontent, new IHttpCallBack<BaseRes>() {

                            @Override
                            public void onSuccess(BaseRes baseRes) {
                                // A reply the server did not save keeps the box as it is.
                                if (baseRes.getStatus() != 1) {
                                    Toast.makeText(CardDetailsActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // redata updates the counts and may append the new reply; with no
                                // list loaded yet, the whole post is loaded instead. After that,
                                // the box resets to a topic-level reply.
                                if (infoListfresh == null) initdata();
                                else redata();
                                et_card_detail_write_text.setText("");
                                et_card_detail_write_text.setHint("写下你的评论");
                                // Hides the soft keyboard that was opened for the input box.
                                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                im.hideSoftInputFromWindow(et_card_detail_write_text.getWindowToken(), 0);
                                // Cleared last, so the next send goes to the topic unless another
                                // reply is tapped.
                                bbsPost_id = 0;
                            }

                            @Override
                            public void onError(Exception ex) {

                                Toast.makeText(CardDetailsActivity.this, "dfdfsfsfsdf", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    Toast.makeText(CardDetailsActivity.this, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the page that the reply just posted lands on, the one after the replyCount replies
     * known before it, and appends the reply when the list was loaded to its end.
     */
    private void redata() {
        //先获得该帖子的评论列表  拿到最后一页的评论列表
        TopicManager.getReplyList(replyCount / 10 + 1, 10, BbsTopic_id, new IHttpCallBack<BbsTopicRes>() {
            // For example, with 25 known replies the request is for page 3 (replies 21 to 30),
            // where the 26th reply falls. When index has reached the old page count, the user is
            // viewing the last page, so only the returned page's last entry is appended and index
            // moves to the new page count. Otherwise the reply arrives with a later footer pull.
            public void onSuccess(BbsTopicRes bbsTopicRes) {
                InfoList = bbsTopicRes.getInfo();
                List<BbsTopicRes.DttopicBean> dttopic = bbsTopicRes.getDttopic();
                // Server total, which now includes the reply just posted.
                replyCount = dttopic.get(0).getReplyCount();
                //是否是最后一页
                if (index >= pagecount) {
                    infoListfresh.add(InfoList.get(InfoList.size() - 1));
                    index = bbsTopicRes.getPagecount();
                }
                pagecount = bbsTopicRes.getPagecount();
                // Rebuilds the adapter over infoListfresh so the appended reply is shown.
                initcomment();
                Toast.makeText(CardDetailsActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                tv_card_detail_comment_count.setText("评论(" + replyCount + ")");
                tv_card_detail_repnumber.setText("" + replyCount);
            }

            @Override
            public void onError(Exception ex) {

            }
        });

    }

    /**
     * Fills the author row and sets what the button beside it does. Own topics get delete behind a
     * confirm dialog, and other topics get follow or unfollow chosen by dttopic's flags.
     */
    private void inituserinfo() {
        //用户信息
        tv_card_detail_creater_name.setText(NickName);
        // Loads UserPhoto into the round author image.
        Uri imageUrl = Utils.getImageUrl(UserPhoto);
        Utils.loadCircleImage(this, imageUrl, iv_card_detail_creater_header);
        int isMyTopic = dttopic.get(0).getIsMyTopic();
        rel_del_or_take_care = (RelativeLayout) findViewById(R.id.rel_del_or_take_care);
        // This local and the field bound in initheader come from the same view id; focus and
        // canclefocus change the label through the field.
        TextView tv_card_detail_focus = (TextView) findViewById(R.id.tv_card_detail_focus);
        //判断是否是自己的帖子  是的话就是删除
        if (isMyTopic == 1) {
            //是自己帖子
            tv_card_detail_focus.setText("删除");
            rel_del_or_take_care.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap, and its buttons are looked up in the
                    // dialog's own layout.
                    tipdialog = new Dialog(CardDetailsActivity.this, R.style.dialog);
                    tipdialog.setContentView(R.layout.tv_delete_tips_layout);
                    tipdialog.show();
                    RelativeLayout RelativeLayout_confirm = (RelativeLayout) tipdialog.findViewById(R.id.confirm);
                    RelativeLayout RelativeLayout_cancel = (RelativeLayout) tipdialog.findViewById(R.id.cancel);
                    RelativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipdialog.dismiss();
                        }
                    });
                    RelativeLayout_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TopicManager.delTopic(BbsTopic_id, new IHttpCallBack<BaseRes>() {
                                @Override
                                public void onSuccess(BaseRes baseRes) {
                                    // On a non-1 status the server's message is shown and the
                                    // screen stays open.
                                    if (baseRes.getStatus() != 1) {
                                        Toast.makeText(CardDetailsActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(CardDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    // Hands result code 2500 with an empty Intent back to the
                                    // starting activity before closing.
                                    setResult(2500, intent);
                                    finish();
                                }

                                @Override
                                public void onError(Exception ex) {
                                    Toast.makeText(CardDetailsActivity.this, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            //不是自己帖子 判断是否为关注
            int isFocus = dttopic.get(0).getIsFocus();
            // Both branches' listeners read the flag at tap time, so one listener keeps working as
            // the state flips.
            if (isFocus == 0) {
                //没有关注过
                tv_card_detail_focus.setText(" 关\t\t\t注 ");
                rel_del_or_take_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (islogin) {//登录
                            if (dttopic.get(0).getIsFocus() == 0) {//没有关注过
                                //关注
                                focus();
                            } else {//已经关注过
                                //取消关注
                                canclefocus();
                            }

                        } else {
                            Toast.makeText(CardDetailsActivity.this, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                //关注过
                tv_card_detail_focus.setText("取消关注");
                rel_del_or_take_care.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dttopic.get(0).getIsFocus() == 0) {//没有关注过
                            //关注
                            focus();
                        } else {//已经关注过
                            //取消关注
                            canclefocus();
                        }
                    }
                });
            }

        }
    }

    /**
     * On status 1 the label returns to follow and the flag to 0, so the next tap sends a follow.
     * Errors and other statuses change nothing.
     */
    private void canclefocus() {
        LoginManager.cancelFocusUser(User_Name, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    tv_card_detail_focus.setText(" 关\t\t\t注 ");
                    dttopic.get(0).setIsFocus(0);
                }

            }

            @Override
            public void onError(Exception ex) {

            }
        });

    }

    /**
     * Sends a follow for User_Name; on success the label flips to unfollow and the flag is stored
     * for the next tap.
     */
    private void focus() {
        //关注
        LoginManager.focusUser(User_Name, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                // Only status 1 marks the author as focused.
                if (baseRes.getStatus() == 1) {
                    tv_card_detail_focus.setText("取消关注");
                    dttopic.get(0).setIsFocus(1);
                }
            }

            @Override
            public void onError(Exception ex) {
                Toast.makeText(CardDetailsActivity.this, "关注失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Full load of the topic and reply page 1. It resets index, binds the refresh view, and its
     * callback rebuilds every section.
     */
    @Override
    public void initdata() {
        showProgressDialog("加载中", "请稍等..............");
        index = 1;
        card_detail_fresh = (PullToRefresh) findViewById(R.id.card_detail_fresh);
        //先获得该帖子的评论列表
        TopicManager.getReplyList(1, 10, BbsTopic_id, new IHttpCallBack<BbsTopicRes>() {
            @Override
            public void onSuccess(BbsTopicRes res) {
                if (res.getStatus() == 1) {
                    pagecount = res.getPagecount();
                    InfoList = res.getInfo();
                    // A new list on each load, so a header refresh drops pages appended by earlier
                    // footer pulls and starts again from page 1.
                    infoListfresh = new ArrayList<BbsTopicRes.InfoBean>();
                    if (infoListfresh.isEmpty()) {
                        infoListfresh.addAll(InfoList);
                    }
                    dttopic = res.getDttopic();
                    dtPhoto = res.getDtPhoto();
                    // initpic runs first because it seeds replyCount and binds
                    // tv_card_detail_comment_count, which the later comment delete callback and
                    // redata use.
                    initpic();
                    initcomment();
                    initcollect();
                    initthumbsUp();
                    inituserinfo();
                } else {
                    // On a non-1 status the sections keep whatever an earlier load put there.
                    Toast.makeText(getApplicationContext(), res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }

                // The dialog is hidden and the header pull ended on both status branches. On error,
                // both are done in onError.
                card_detail_fresh.onHeaderRefreshComplete();
                hideProgressDialog();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                card_detail_fresh.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Shows the like count and icon from dttopic.get(0) and sets a listener that reads the flag at
     * tap time to choose a like or an unlike.
     */
    private void initthumbsUp() {
        tv_card_detail_goodnum = (TextView) findViewById(R.id.tv_card_detail_goodnum);
        iv_card_detail_praise = (ImageView) findViewById(R.id.iv_card_detail_praise);
        int isThumbsup = dttopic.get(0).getIsThumbsup();
        thumbsupNum = dttopic.get(0).getThumbsupNum();
        tv_card_detail_goodnum.setText(thumbsupNum + "");
        if (isThumbsup == 0) {
            iv_card_detail_praise.setImageResource(R.mipmap.praise);
        } else {
            iv_card_detail_praise.setImageResource(R.mipmap.praise_clicked);
        }
        RelativeLayout rel_card_detail_praise_background = (RelativeLayout) findViewById(R.id.rel_card_detail_praise_background);
        rel_card_detail_praise_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (islogin) {//登录
                    if (dttopic.get(0).getIsThumbsup() == 0) {//判断是否已经点赞
                        //点赞
                        addThumbsup();
                    } else {//已经点赞过
                        //取消点赞
                        CancleThumbsup();
                    }

                } else {
                    Toast.makeText(CardDetailsActivity.this, "您当前未登录，请登录后再操作", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * thumbsUp with flag 0 removes the like. On status 1 a copied count of 7 shows and stores 6,
     * and the flag goes back to 0.
     */
    private void CancleThumbsup() {
        thumbsupNum = dttopic.get(0).getThumbsupNum();
        //取消点赞
        TopicManager.thumbsUp(BbsTopic_id, 0, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    dttopic.get(0).setIsThumbsup(0);
                    iv_card_detail_praise.setImageResource(R.mipmap.praise);
                    tv_card_detail_goodnum.setText((thumbsupNum - 1) + "");
                    dttopic.get(0).setThumbsupNum(thumbsupNum - 1);
                }

            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * thumbsUp with flag 1 adds the like. On status 1 a copied count of 6 shows and stores 7, so
     * the next tap removes it.
     */
    private void addThumbsup() {
        thumbsupNum = dttopic.get(0).getThumbsupNum();
        //添加点赞
        TopicManager.thumbsUp(BbsTopic_id, 1, new IHttpCallBack<BaseRes>() {

            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    dttopic.get(0).setIsThumbsup(1);
                    iv_card_detail_praise.setImageResource(R.mipmap.praise_clicked);
                    tv_card_detail_goodnum.setText((thumbsupNum + 1) + "");
                    dttopic.get(0).setThumbsupNum(thumbsupNum + 1);
                }

            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    /**
     * Builds a new adapter over infoListfresh on each call. Its freshdata callback lowers the
     * reply counts after a reply is deleted, and a tap on a row makes that reply the reply target.
     */
    private void initcomment() {
        my_lsv_card_detail_reback = (MyListView) findViewById(R.id.my_lsv_card_detail_reback);
        cardDetailCommentAdapter = new CardDetailCommentAdapter(this, infoListfresh, new DelPostListener() {
            @Override
            public void initdata() {
            }

            @Override
            public void freshdata() {

                // For example, 5 becomes 4; the value is stored in dttopic and then read back, so
                // both stay equal.
                dttopic.get(0).setReplyCount(replyCount - 1);
                replyCount = dttopic.get(0).getReplyCount();
                tv_card_detail_comment_count.setText("评论(" + replyCount + ")");
                tv_card_detail_repnumber.setText("" + replyCount);

            }
        });

        my_lsv_card_detail_reback.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes infoListfresh, the same list the adapter shows.
                nickName = infoListfresh.get(position).getNickName();
                bbsPost_id = infoListfresh.get(position).getBbsPost_id();
                et_card_detail_write_text.setHint("回复" + nickName + ":");

            }
        });

        my_lsv_card_detail_reback.setAdapter(cardDetailCommentAdapter);
        // Refreshes the rows after the adapter is set, so they match infoListfresh as it stands
        // now.
        cardDetailCommentAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the title, body, creation time and both reply counters from dttopic.get(0), scrolls
     * back to the top, and lists the photos, where a tap opens the full-size viewer.
     */
    private void initpic() {
        BbsTopicRes.DttopicBean dttopicBean = dttopic.get(0);
        tv_card_detail_comment_count = (TextView) findViewById(R.id.tv_card_detail_comment_count);
        // Seeds replyCount, which redata and the delete callback then keep up to date.
        replyCount=dttopicBean.getReplyCount();
        tv_card_detail_comment_count.setText("评论("+replyCount+")");
        TextView tv_card_detail_title = (TextView) findViewById(R.id.tv_card_detail_title);
        tv_card_detail_title.setText(dttopicBean.getTopicTitle());
        TextView tv_card_detail_desc = (TextView) findViewById(R.id.tv_card_detail_desc);
        tv_card_detail_desc.setText(dttopicBean.getTopicContent());
        tv_card_detail_creater_time.setText(dttopicBean.getCreateTime());
        PullableScrollView pull_scorll_card_detail = (PullableScrollView) findViewById(R.id.pull_scorll_card_detail);
        // Each load returns the scroll view to the top.
        pull_scorll_card_detail.smoothScrollTo(0, 0);

        my_lv_creat_pic = (MyListView) findViewById(R.id.my_lv_creat_pic);
        cardDetailPicAdapter = new CardDetailPicAdapter(this, dtPhoto);
        my_lv_creat_pic.setAdapter(cardDetailPicAdapter);
        my_lv_creat_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // The cast requires the list object to be Serializable. The viewer receives every
                // photo plus the tapped position.
                bundle.putSerializable("pics", (Serializable) dtPhoto);
                Intent intent = new Intent(CardDetailsActivity.this, BigimageListActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("picindex", i);
                startActivity(intent);

            }
        });
        tv_card_detail_repnumber.setText(dttopicBean.getReplyCount() + "");

    }

    /**
     * Sets up the header bar, where a tap on the back icon closes the screen and the search icon
     * is hidden. It also binds the author and topic views that initpic and inituserinfo write into
     * after the load.
     */
    private void initheader() {
        ImageView imageView = (ImageView) findViewById(R.id.main_header_user_pic);
        imageView.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("帖子详情");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);

        //用户信息
        iv_card_detail_creater_header = (ImageView) findViewById(R.id.iv_card_detail_creater_header);
        tv_card_detail_creater_name = (TextView) findViewById(R.id.tv_card_detail_creater_name);
        tv_card_detail_focus = (TextView) findViewById(R.id.tv_card_detail_focus);

        // initpic looks these same ids up again into its own locals.
        tv_card_detail_title = (TextView) findViewById(R.id.tv_card_detail_title);
        tv_card_detail_desc = (TextView) findViewById(R.id.tv_card_detail_desc);
        tv_card_detail_creater_time = (TextView) findViewById(R.id.tv_card_detail_creater_time);
        tv_card_detail_repnumber = (TextView) findViewById(R.id.tv_card_detail_repnumber);
        // A tap on the avatar opens the profile page for User_Name.
        iv_card_detail_creater_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到个人信息页面
                Intent intent = new Intent(CardDetailsActivity.this, BaseDataActivity.class);
                intent.putExtra("User_Name", User_Name);
                startActivity(intent);
            }
        });

    }

}
