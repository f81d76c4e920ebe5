/*
 * Shows one help topic and its paged replies, fetched through TopicManager for the topic id passed
 * in the launching Intent. onCreate binds the views, asks for the current user's name and loads
 * page 1 through initdata. A footer pull calls onFooterRefresh, which raises index and sets
 * ispullup before initfreshdata appends the next page to ScrollInfoList. Each successful page
 * response refreshes dttopicBean, the topic header, the favourite icon and the delete button. The
 * favourite toggle, the reply popup and the delete dialog call the server, then update local state
 * from the response.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.Assistancelist;
import com.seltadex.fanyu.seltadex.View.MyPullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.adapter.AssistanceAdapter;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.BbsTopicRes;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AssistanceActivity extends BaseActivity implements MyPullToRefresh.OnFooterRefreshListener {
    /**
     * Replies of the most recently fetched page only; the adapter is given ScrollInfoList instead.
     */
    private List<BbsTopicRes.InfoBean> InfoList;
    /**
     * The replies the list shows. Page 1 from initdata replaces it, and footer pages are appended
     * to it.
     */
    private List<BbsTopicRes.InfoBean> ScrollInfoList;
    private TextView tv_collect;
    private TextView tv_reply_count;
    private TextView tv_assistance_comment_count;
    private ImageView tv_assistance_delete;
    private TextView tv_title_nickname;
    private TextView tv_title_title;
    private TextView tv_title_time;
    private ImageView img_assistance;
    private ImageView iv_assistance_add_collection;
    private TextView tv_title_content;
    /**
     * Comes from the "BbsTopic_id" extra and falls back to 0 when the extra is missing.
     */
    private int BbsTopic_id;
    private RelativeLayout RelativeLayout_reply;
    private Dialog tipdialog;
    private Assistancelist list_collection;
    private AssistanceAdapter assistanceAdapter;
    public MyPullToRefresh PullToRefresh_MyListView;
    public PullableScrollView psv_help_pullablescrollview;
    /**
     * Copied from each page response but never read; the favourite callbacks count from
     * dttopicBean.
     */
    private int favoriteCount;
    private String User_Name;
    private View view_Assistance_show;
    private EditText et_popup_comment;
    private TextView tv_popup_comment;
    private ScrollView scroll;
    /**
     * The first dttopic entry of the latest successful page response; it stays null until one
     * arrives.
     */
    private BbsTopicRes.DttopicBean dttopicBean;
    /**
     * 0 means not favourited and selects the plain icon; any other value selects the clicked icon.
     */
    private int isFavorite;
    /**
     * Page number of the last request. It starts at 1, is raised before each footer load and is
     * reset to 1 after a reply is posted.
     */
    private int index = 1;
    /**
     * Set by each footer pull and cleared only after a non-empty page has been appended.
     */
    private boolean ispullup = false;
    /**
     * Read once from SPUtils in initaddcollection, so logging in later does not change it for this
     * screen.
     */
    private boolean islogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistance);
        BbsTopic_id = getIntent().getIntExtra("BbsTopic_id", 0);
        // Looked up before initview, because initdata hands this list its adapter.
        list_collection = (Assistancelist) findViewById(R.id.list_collection);
        // Starts empty, so the list exists before any response arrives.
        ScrollInfoList = new ArrayList<>();
        initheader();
        // initview must run before initdata, which attaches a click listener to
        // tv_assistance_delete. The user-name and page requests are both asynchronous, so their
        // answers may come back in either order.
        initview();
        initusername();
        initdata(index);
        initaddcollection();
    }
    private void initheader() {
        ImageView img_header_user = (ImageView) findViewById(R.id.main_header_user_pic);
        img_header_user.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("互助详情");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }
    private void initaddcollection() {
        LinearLayout ll_assistance_add_collection_background = (LinearLayout) findViewById(R.id.ll_assistance_add_collection_background);
        islogin = (boolean) SPUtils.get(getApplicationContext(), "islogin", false);
        ll_assistance_add_collection_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the login flag captured when the listener was built, not the current
                // preference value.
                if (islogin) {
                    // dttopicBean is assigned only by a successful reply-list response; until a
                    // page has loaded, a tap does nothing.
                    if (dttopicBean == null) return;
                    // 0 means not yet favourited, so the tap adds; any other value cancels.
                    if (dttopicBean.getIsFavorite() == 0) addFavoritedata();
                    else cancelFavoritedata();
                } else
                    Toast.makeText(AssistanceActivity.this, "您尚未登录,请先登录", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On status 1, swaps the icon to the plain one, shows the count minus one and writes both
     * changes into dttopicBean, so the next tap takes the opposite branch. Any other status
     * changes nothing and shows no message.
     */
    private void cancelFavoritedata() {
        TopicManager.cancelFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    iv_assistance_add_collection.setImageResource(R.mipmap.collect);
                    // Computed from the old count before it is stored; a count of 5 shows "4" and
                    // is then saved as 4.
                    tv_collect.setText((dttopicBean.getFavoriteCount() - 1) + "");
                    dttopicBean.setIsFavorite(0);
                    dttopicBean.setFavoriteCount(dttopicBean.getFavoriteCount() - 1);
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Mirror of cancelFavoritedata: on status 1 the icon turns clicked and the count rises by one,
     * so 5 shows "6" and is stored as 6.
     */
    private void addFavoritedata() {
        TopicManager.addFavorite(BbsTopic_id, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    iv_assistance_add_collection.setImageResource(R.mipmap.collect_clicked);
                    tv_collect.setText((dttopicBean.getFavoriteCount() + 1) + "");
                    dttopicBean.setIsFavorite(1);
                    dttopicBean.setFavoriteCount(dttopicBean.getFavoriteCount() + 1);
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Stores the user's name for later page loads, which pass it to the adapter and compare it
     * with the topic author. Until this call answers, User_Name is null.
     */
    private void initusername() {
        LoginManager.getUserInfo(new IHttpCallBack<UserRes>() {
            private UserRes.UserInfo UserInfo;

            @Override
            public void onSuccess(UserRes useres) {

                if (useres.getStatus() == 1) {
                    User_Name = useres.getInfo().getUser_Name();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }
    /**
     * Loads one reply page and fills the header. Only page 1 shows the progress dialog and
     * replaces ScrollInfoList. For a higher page the fetched replies are not added, so only the
     * header refreshes and the adapter is rebuilt on the existing list.
     */
    private void initdata(final int currentIndex) {
        if (currentIndex == 1) showProgressDialog("提示", "加载中…");
        TopicManager.getReplyList(currentIndex, 10, BbsTopic_id, new IHttpCallBack<BbsTopicRes>() {
            @Override
            public void onSuccess(BbsTopicRes res) {
                hideProgressDialog();
                if (res.getStatus() == 1) {
                    InfoList = res.getInfo();
                    List<BbsTopicRes.DttopicBean> dttopic = res.getDttopic();
                    if (currentIndex == 1) {
                        ScrollInfoList = res.getInfo();
                    }
                    // The adapter is rebuilt on every success and receives tv_reply_count along
                    // with the list.
                    assistanceAdapter = new AssistanceAdapter(AssistanceActivity.this, ScrollInfoList, User_Name, tv_reply_count);
                    list_collection.setAdapter(assistanceAdapter);
                    assistanceAdapter.notifyDataSetChanged();
                    // The response must carry at least one dttopic entry, because get(0) is taken
                    // as the topic being shown.
                    dttopicBean = res.getDttopic().get(0);
                    // The delete button shows only when the author's name equals User_Name. While
                    // User_Name is still null, equals returns false and the button stays hidden.
                    if (dttopic.get(0).getUser_Name().equals(User_Name)) {
                        tv_assistance_delete.setVisibility(View.VISIBLE);
                    } else {
                        tv_assistance_delete.setVisibility(View.GONE);
                    }
                    isFavorite = dttopicBean.getIsFavorite();
                    tv_title_nickname.setText(dttopicBean.getNickName());
                    tv_title_content.setText(dttopicBean.getTopicContent());
                    Utils.setDateTime(dttopicBean.getCreateTime(), tv_title_time);
                    tv_title_title.setText(dttopicBean.getTopicTitle());
                    favoriteCount = dttopicBean.getFavoriteCount();
                    tv_collect.setText(dttopicBean.getFavoriteCount() + "");
                    tv_reply_count.setText(dttopicBean.getReplyCount() + "");
                    tv_assistance_comment_count.setText("评论(" + dttopicBean.getReplyCount() + ")");
                    // The icon view is first looked up here. Before a page loads the field is
                    // null, which the favourite callbacks rely on the null dttopicBean check to
                    // avoid.
                    iv_assistance_add_collection = (ImageView) findViewById(R.id.iv_assistance_add_collection);
                    if (isFavorite == 0)
                        iv_assistance_add_collection.setImageResource(R.mipmap.collect);
                    else iv_assistance_add_collection.setImageResource(R.mipmap.collect_clicked);
                    Uri imageUrl = Utils.getImageUrl(dttopicBean.getUserPhoto());
                    Utils.setRoundImage(img_assistance,imageUrl);
                    // The photo tap is wired only after dttopicBean exists, because the click
                    // reads its photo value.
                    setBigimag();
                } else {
                    Toast.makeText(getApplicationContext(), res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
        // Registered again on every initdata call, and each call replaces the previous listener.
        // The tap opens a confirm dialog.
        tv_assistance_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipdialog = new Dialog(AssistanceActivity.this, R.style.dialog);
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
                        // The dialog is not dismissed here. On success delTopic finishes the
                        // activity, and on a failed status the dialog stays open behind the toast.
                        delTopic();
                    }
                });
            }
        });
    }

    private void setBigimag() {
        img_assistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AssistanceActivity.this,BigimageActivity.class);
                intent.putExtra("imageurl",dttopicBean.getUserPhoto());
                startActivity(intent);
            }
        });
    }

    private void delTopic() {
        // Deletes using the id inside dttopicBean rather than BbsTopic_id from the Intent.
        TopicManager.delTopic(dttopicBean.getBbsTopic_id(), new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                if (baseRes.getStatus() == 1) {
                    Toast.makeText(getApplicationContext(), baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                    // Result code 2000 tells the calling activity that the topic was deleted.
                    setResult(2000);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
            }
        });
    }

    /**
     * The no-argument hook from BaseActivity is left empty, and all loading goes through
     * initdata(int).
     */
    @Override
    public void initdata() {

    }

    /**
     * Loads a footer page. Unlike initdata it shows no progress dialog, and it appends the replies
     * instead of replacing them.
     */
    private void initfreshdata(final int currentIndex) {
        TopicManager.getReplyList(currentIndex, 10, BbsTopic_id, new IHttpCallBack<BbsTopicRes>() {
            @Override
            public void onSuccess(BbsTopicRes res) {
                if (res.getStatus() == 1) {
                    int pagecount = res.getPagecount();
                    // For example, with pagecount 3 and currentIndex 4 a toast says there is no
                    // more, yet the response is still processed below.
                    if (pagecount < currentIndex) {
                        Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                    InfoList = res.getInfo();
                    List<BbsTopicRes.DttopicBean> dttopic = res.getDttopic();
                    // Reached only for page 1. onFooterRefresh always passes at least 2, and there
                    // the loop below does the appending.
                    if (currentIndex == 1) ScrollInfoList.addAll(res.getInfo());
                    if (InfoList.size() > 0) {
                        for (int i = 0; i < InfoList.size(); i++) {
                            BbsTopicRes.InfoBean _info = res.getInfo().get(i);
                            // Each reply is appended only during a pull-up, so 10 shown replies
                            // plus a full page of 10 gives 20.
                            if (ispullup) ScrollInfoList.add(_info);
                        }
                        // An empty page skips this block, so ispullup stays true and the adapter
                        // is not rebuilt.
                        ispullup = false;
                        assistanceAdapter = new AssistanceAdapter(AssistanceActivity.this, ScrollInfoList, User_Name, tv_reply_count);
                        list_collection.setAdapter(assistanceAdapter);
                        assistanceAdapter.notifyDataSetChanged();
                    }
                    dttopicBean = res.getDttopic().get(0);
                    if (dttopic.get(0).getUser_Name().equals(User_Name)) {
                        tv_assistance_delete.setVisibility(View.VISIBLE);
                    } else {
                        tv_assistance_delete.setVisibility(View.GONE);
                    }
                    isFavorite = dttopicBean.getIsFavorite();
                    tv_title_nickname.setText(dttopicBean.getNickName());
                    tv_title_title.setText(dttopicBean.getTopicTitle());
                    Utils.setDateTime(dttopicBean.getCreateTime(), tv_title_time);
                    tv_title_content.setText(dttopicBean.getTopicContent());
                    favoriteCount = dttopicBean.getFavoriteCount();
                    tv_collect.setText(dttopicBean.getFavoriteCount() + "");
                    tv_reply_count.setText(dttopicBean.getReplyCount() + "");
                    tv_assistance_comment_count.setText("评论(" + dttopicBean.getReplyCount() + ")");
                    iv_assistance_add_collection = (ImageView) findViewById(R.id.iv_assistance_add_collection);
                    if (isFavorite == 0)
                        iv_assistance_add_collection.setImageResource(R.mipmap.collect);
                    else iv_assistance_add_collection.setImageResource(R.mipmap.collect_clicked);
                    Uri imageUrl = Utils.getImageUrl(dttopicBean.getUserPhoto());
                    Utils.setRoundImage(img_assistance, imageUrl);
                } else {
                    Toast.makeText(getApplicationContext(), res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every status so the dialog closes and the footer's loading state ends.
                // onError does the same.
                hideProgressDialog();
                PullToRefresh_MyListView.onFooterRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                PullToRefresh_MyListView.onFooterRefreshComplete();
            }
        });
    }
    /**
     * Binds the views that page loads fill, registers this activity for footer pulls and wires the
     * comment popup.
     */
    private void initview() {
        view_Assistance_show = findViewById(R.id.view_Assistance_show);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_reply_count = (TextView) findViewById(R.id.tv_reply_count);
        tv_assistance_comment_count = (TextView) findViewById(R.id.tv_assistance_comment_count);
        tv_assistance_delete = (ImageView) findViewById(R.id.tv_assistance_delete);
        tv_title_nickname = (TextView) findViewById(R.id.tv_title_nickname);
        tv_title_title = (TextView) findViewById(R.id.tv_title_title);
        tv_title_time = (TextView) findViewById(R.id.tv_title_time);
        img_assistance = (ImageView) findViewById(R.id.img_assistance);
        RelativeLayout_reply = (RelativeLayout) findViewById(R.id.RelativeLayout_reply);
        PullToRefresh_MyListView = (MyPullToRefresh) findViewById(R.id.PullToRefresh_MyListView_assistance);
        tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        PullToRefresh_MyListView.setOnFooterRefreshListener(this);
        psv_help_pullablescrollview = (PullableScrollView) findViewById(R.id.psv_help_pullablescrollview);
        final TextView tv_assiatance_comment = (TextView) findViewById(R.id.tv_assiatance_comment);


        tv_assiatance_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on each tap, and the popup field references are
                // overwritten to point at the newest one.
                final PopupWindow popw = new PopupWindow(AssistanceActivity.this);
                final View popupview = getLayoutInflater().inflate(R.layout.popup_process, null);
                et_popup_comment = (EditText) popupview.findViewById(R.id.et_popup_comment);
                tv_popup_comment = (TextView) popupview.findViewById(R.id.tv_popup_comment);


                popw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                // The empty drawable gives the popup a background, which PopupWindow uses for
                // outside taps and Back to dismiss it.
                popw.setBackgroundDrawable(new BitmapDrawable());
                popw.setFocusable(true);//使得输入框，跟随移动
                popw.setOutsideTouchable(true);
                popw.setContentView(popupview);
                WindowManager wm = (WindowManager) getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();

                // A y offset of the full display height pushes the popup to the bottom edge of the
                // screen.
                popw.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, d.getHeight());
                // view_Assistance_show is an overlay visible while the popup is open. The dismiss
                // listener below hides it again however the popup closes.
                if (popw.isShowing()) {
                    view_Assistance_show.setVisibility(View.VISIBLE);
                } else {
                    view_Assistance_show.setVisibility(View.GONE);
                }
                popw.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        view_Assistance_show.setVisibility(View.GONE);
                    }
                });

                tv_popup_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String et_assistance_string = et_popup_comment.getText().toString();
                        // Only non-empty text is posted. Whitespace-only text passes the check.
                        if (!(et_assistance_string.equals(""))&&et_assistance_string!=null) {
                            TopicManager.addPost(BbsTopic_id, 0, et_assistance_string, new IHttpCallBack<BaseRes>() {
                                @Override
                                public void onSuccess(BaseRes baseRes) {
                                    if (baseRes.getStatus() == 1) {
                                        popw.dismiss();
                                        view_Assistance_show.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                                        // Reloads page 1 to show the new reply. This replaces the
                                        // list with that page alone, so index starts again there.
                                        index = 1;
                                        initdata(index);
                                    } else {
                                        Toast.makeText(getApplicationContext(), baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                        popw.dismiss();
                                        view_Assistance_show.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(Exception ex) {
                                    // On a network error the popup stays open with the text still
                                    // in place.
                                    hideProgressDialog();
                                }
                            });
                        }else{
                            Toast.makeText(getApplicationContext(),"输入的内容不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    @Override
    public void onFooterRefresh(MyPullToRefresh view) {
        index++;
        ispullup = true;
        initfreshdata(index);
    }

    /**
     * Sets the alpha of the whole activity window, where 1 is opaque and lower values fade it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Reads the window token from et_popup_comment, so the comment popup must have been opened at
     * least once.
     */
    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        if (isOpen) imm.hideSoftInputFromWindow(et_popup_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        initdata(index);
    }
}
