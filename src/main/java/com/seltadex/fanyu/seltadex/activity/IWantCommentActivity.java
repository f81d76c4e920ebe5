/*
 * Lets a user submit a titled comment, with an optional star score, for the book whose id arrives
 * in the launching intent. onCreate inflates the layout, wires the back header and the star bar,
 * and reads the "Book_id" and "isScore" extras before setting up the submit button, because that
 * setup reads isScore to decide whether the rating area is shown. Tapping submit checks login and
 * the fields, then hands the star mark, title and content to BookManager.createCommentary, and
 * closes the screen when the response status is positive.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.StarBar;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

public class IWantCommentActivity extends BaseActivity {
    private EditText et_i_want_comment_title;
    private EditText et_i_want_comment_content;
    private float starMark;
    /**
     * Stays 0 when the launching intent carries no "Book_id" extra.
     */
    private int book_id=0;
    private PopupWindow pop;
    private LinearLayout ll_popup;
    private View parentView;
    private StarBar iv_i_want_comment_start;
    private TextView tv_i_want_comment_num;
    private ImageView iv_i_want_comment_add_img;
    private RelativeLayout rel_make_true_i_want_comment;
    /**
     * 0 means the user must rate, so the rating area is shown and a zero mark is rejected; any
     * other value hides that area and drops the score check.
     */
    private int isScore;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parentView = getLayoutInflater().inflate(R.layout.activity_i_want_comment, null);
        setContentView(parentView);

        initheader();
        initstart();
        book_id=getIntent().getIntExtra("Book_id",0);
        isScore=getIntent().getIntExtra("isScore",0);
        // Must run after isScore is read above, since it picks the rating area's visibility from
        // that field.
        initsendcomment();
    }

    private void initsendcomment() {
        rel_make_true_i_want_comment = (RelativeLayout) findViewById(R.id.rel_make_true_i_want_comment);
        RelativeLayout rel_i_want_comment_top_background= (RelativeLayout) findViewById(R.id.rel_i_want_comment_top_background);
        // A non-zero isScore only hides the rating block; the star bar's mark is still read and
        // sent on submit.
        if(isScore==0){
            rel_i_want_comment_top_background.setVisibility(View.VISIBLE);
        }else{
            rel_i_want_comment_top_background.setVisibility(View.GONE);
        }
        et_i_want_comment_title = (EditText) findViewById(R.id.et_i_want_comment_title);
        et_i_want_comment_content = (EditText) findViewById(R.id.et_i_want_comment_content);
        rel_make_true_i_want_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent without a logged-in user; the prompt goes through the
                // application context.
                if(LoginManager.GetUserInfo()==null){
                    Toast.makeText(application,"请登录后，再进行评价吧",Toast.LENGTH_SHORT).show();
                }else{
                    float comment_num=iv_i_want_comment_start.getStarMark();
                    String comment_title=et_i_want_comment_title.getText().toString();
                    String comment_content=et_i_want_comment_content.getText().toString();
                    // && binds tighter than ||, so a zero mark is rejected only when a score is
                    // required, while an empty title or content is rejected in every case; e.g.
                    // isScore 1, mark 0 and both texts filled passes on to the upload.
                    if(isScore==0&&comment_num==0||comment_title.isEmpty()||comment_content.isEmpty()){
                        Toast.makeText(IWantCommentActivity.this,"请认真填写信息",Toast.LENGTH_SHORT).show();
                    }else if(isScore==0&&comment_num==0) {
                        Toast.makeText(IWantCommentActivity.this, "评分必须大于0", Toast.LENGTH_SHORT).show();
                    }else{
                        // The dialog is hidden on every callback path below: success, server
                        // rejection or network error.
                        showProgressDialog("提示","提交中…");
                        BookManager.createCommentary(book_id, comment_title, comment_content, comment_num, isScore,
                                new IHttpCallBack<BaseRes>() {
                            @Override
                            public void onSuccess(BaseRes baseRes) {
                                // A status above zero counts as accepted and finishes the
                                // activity; zero or below shows the server's message and leaves
                                // the form open for another try.
                                if (baseRes.getStatus() > 0)  {
                                    hideProgressDialog();
                                    Toast.makeText(IWantCommentActivity.this, "评分成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    hideProgressDialog();
                                    Toast.makeText(IWantCommentActivity.this,baseRes.getStatus_msg(),Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onError(Exception ex) {

                                hideProgressDialog();

                                Toast.makeText(application, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                }
            }
        });
    }

    private void initstart() {
        tv_i_want_comment_num= (TextView) findViewById(R.id.tv_i_want_comment_num);
        iv_i_want_comment_start=(StarBar)findViewById(R.id.iv_i_want_comment_start);
        iv_i_want_comment_start.setIntegerMark(true);
        // The submit handler reads this same StarBar through getStarMark, so the listener only
        // mirrors the mark into the text view.
        iv_i_want_comment_start.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                tv_i_want_comment_num.setText(""+mark);
            }

        });


    }

    /**
     * Turns the shared header into a back button that finishes this activity, sets the title and
     * hides the search icon.
     */
    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        LinearLayout main_header_user= (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        main_header_user_pic.setBackgroundResource(R.mipmap.aliwx_common_back_btn_pressed);
        TextView tv_main_header_title= (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("我要评分");
        ImageView main_header_search= (ImageView) findViewById(R.id.main_header_search);
       main_header_search.setVisibility(View.GONE);
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void initdata() {

    }


}
