/*
 * Lets a logged-in user pick pictures one at a time, keeping a copy of each in the app cache and a
 * thumbnail in a row. On send it either posts directly or uploads all pictures first and posts
 * with what the upload returns. The pics list is the shared state: addpic appends to it and
 * uploadpics sends all of it in one request. The title and content are captured on the send tap
 * and read later by sendcard, so both paths post the same text. The progress dialog is hidden on
 * every finishing path.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.BaseRes;
import com.seltadex.fanyu.seltadex.databridge.model.ChapterCode;
import com.seltadex.fanyu.seltadex.utils.HttpUtils;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A new post (type 2) in the camp "teamid". Picked pictures are copied into the cache, uploaded
 * together, and the post carries their comma-joined paths.
 */
public class SendCardActivity extends BaseActivity {
    /**
     * Request code matched in onActivityResult to recognise the picker's answer.
     */
    private static final int PICK_IMAGE = 1;
    private int teamid;
    private EditText et_send_card_title;
    private EditText et_send_card_content;
    private LinearLayout ll_send_card_pics;
    /**
     * Files in pick order; grows with each successful pick and is never cleared while the screen
     * lives.
     */
    private ArrayList<File> pics = new ArrayList<>();
    private String title;
    private String content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card);
        // Without the extra, the post goes to camp 0.
        teamid = getIntent().getIntExtra("teamid", 0);
        initheader();
        initview();
    }

    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("发帖");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    private void initview() {
        et_send_card_title = (EditText) findViewById(R.id.et_send_card_title);
        et_send_card_content = (EditText) findViewById(R.id.et_send_card_content);
        ll_send_card_pics = (LinearLayout) findViewById(R.id.ll_send_card_pics);
        TextView tv_send_card_add_pic = (TextView) findViewById(R.id.tv_send_card_add_pic);
        tv_send_card_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        RelativeLayout rel_send_card_send = (RelativeLayout) findViewById(R.id.rel_send_card_send);
        rel_send_card_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = et_send_card_title.getText().toString().trim();
                content = et_send_card_content.getText().toString().trim();
                // Checks stop at the first failure; title and content are trimmed, so
                // whitespace-only text is refused.
                if (LoginManager.GetUserInfo() == null) {
                    Toast.makeText(SendCardActivity.this, "请登录后，再发帖吧", Toast.LENGTH_SHORT).show();
                } else if (title.equals("")) {
                    Toast.makeText(SendCardActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.equals("")) {
                    Toast.makeText(SendCardActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    showProgressDialog("提示", "发布中…");
                    // With no pictures the upload is skipped and the post carries an empty photo
                    // string.
                    if (pics.isEmpty()) {
                        sendcard("");
                    } else {
                        uploadpics();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored and leaves the list unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            addpic(data.getData());
        }
    }

    /**
     * Copies the picked content into a cache file and shows it before the add button.
     */
    private void addpic(Uri uri) {
        // Names the copy by the current time, so each pick normally gets its own file; the .png
        // suffix is fixed whatever the picked format.
        File file = new File(getCacheDir(), "card_" + System.currentTimeMillis() + ".png");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            // On a read or write failure the picture is not added, so pics only holds files whose
            // copy finished.
            return;
        }
        pics.add(file);
        // 80 dp in pixels: a density of 2.0 gives a 160 px square thumbnail, while the 10 px side
        // margins are not scaled.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        ImageView img = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(10, 0, 10, 0);
        img.setLayoutParams(lp);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads from the cached copy, not from the original Uri.
        Glide.with(this).load(file).into(img);
        ll_send_card_pics.addView(img, ll_send_card_pics.getChildCount() - 1);
    }

    private void uploadpics() {
        // All picked files go in one request; only status 1 counts as success, and its info string
        // becomes the post's photo value.
        HttpUtils.init().UpLoadImgUrlRetHandler("action=uploadImg", pics, ChapterCode.class, new IHttpCallBack<ChapterCode>() {
            @Override
            public void onSuccess(ChapterCode res) {
                if (res.getStatus() == 1) {
                    sendcard(res.getInfo());
                } else {
                    hideProgressDialog();
                    Toast.makeText(SendCardActivity.this, res.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                Toast.makeText(SendCardActivity.this, "图片上传失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendcard(String photo) {
        // Unlike the picture step, any positive status counts as success here.
        TopicManager.createTopic(title, content, 2, photo, teamid, new IHttpCallBack<BaseRes>() {
            @Override
            public void onSuccess(BaseRes baseRes) {
                hideProgressDialog();
                if (baseRes.getStatus() > 0) {
                    Toast.makeText(SendCardActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    // Closes without setting a result.
                    finish();
                } else {
                    Toast.makeText(SendCardActivity.this, baseRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception ex) {
                hideProgressDialog();
                Toast.makeText(SendCardActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing to load; everything starts from the picker and send taps.
     */
    @Override
    public void initdata() {

    }
}
