/*
 * Hosts three tab fragments in one container and keeps a single index, current, that ties together
 * the fragment shown, the header title, the tab colours and the search icon's tag. Tabs are
 * created once and never removed: selecttab adds a fragment on its first visit and afterwards only
 * hides and shows it. The header's left area opens log-in, or, when a user is logged in, a menu of
 * account screens that includes log-out. The avatar is refreshed on every resume, so it follows
 * log-in and log-out.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.LoginManager;
import com.seltadex.fanyu.seltadex.databridge.model.UserRes;
import com.seltadex.fanyu.seltadex.fragment.BaseFragment;
import com.seltadex.fanyu.seltadex.fragment.BookCriticismFragment;
import com.seltadex.fanyu.seltadex.fragment.CampFragment;
import com.seltadex.fanyu.seltadex.fragment.TopicTalkFragment;
import com.seltadex.fanyu.seltadex.utils.SPUtils;
import com.seltadex.fanyu.seltadex.utils.Utils;

/**
 * Main screen: home, topics and help, camps as tabs that are shown and hidden. The search icon's
 * tag is the SearchActivity type of the shown tab, which is the tab's index (0 books, 1 topics,
 * 2 camps); TopicTalkFragment sets it to 1 or 4 itself.
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private TextView[] tabs;
    private String[] titles = {"首页", "话题", "圈子"};
    /**
     * -1 means no tab has been shown yet, so the first selecttab has nothing to hide.
     */
    private int current = -1;
    private ImageView main_header_search;
    private ImageView main_header_user_pic;
    private TextView tv_main_header_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initheader();
        inittab();
        selecttab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        inituser();
    }

    private void initheader() {
        main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                // The tag is read through toString, so it parses whether it holds an Integer, as
                // set in selecttab, or a String; on the camps tab it yields type 2.
                intent.putExtra("type", Integer.parseInt(view.getTag().toString()));
                startActivity(intent);
            }
        });
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log-in state is checked on every tap, so the same area switches between opening
                // log-in and opening the menu.
                if (LoginManager.GetUserInfo() == null) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    showusermenu();
                }
            }
        });
    }

    private void inituser() {
        UserRes.UserInfo user = LoginManager.GetUserInfo();
        // When no one is logged in, the photo path given to getImageUrl is null rather than read
        // from a user.
        Utils.setRoundImage(main_header_user_pic, Utils.getImageUrl(user == null ? null : user.getUserPhoto()));
    }

    private void showusermenu() {
        String[] items = {"我的资料", "我的话题", "我的圈子", "绑定手机", "修改密码", "退出登录"};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stays null for log-out, so that item starts no screen.
                Intent intent = null;
                switch (which) {
                    case 0:
                        intent = new Intent(MainActivity.this, BaseDataActivity.class);
                        // GetUserInfo is not null-checked here because the menu is only offered
                        // when a user is logged in.
                        intent.putExtra("User_Name", LoginManager.GetUserInfo().getUser_Name());
                        break;
                    case 1:
                        intent = new Intent(MainActivity.this, TopicActivity.class);
                        break;
                    case 2:
                        intent = new Intent(MainActivity.this, MyCampActivity.class);
                        break;
                    case 3:
                        intent = new Intent(MainActivity.this, PhoneActivity.class);
                        break;
                    case 4:
                        intent = new Intent(MainActivity.this, ChangePasswordActivity.class);
                        break;
                    case 5:
                        // Clears the session, the saved log-in flag and the IM log-in, then
                        // redraws the avatar without waiting for onResume.
                        LoginManager.Quit();
                        SPUtils.put(getApplicationContext(), "islogin", false);
                        ImHelper.getInstance().loginOut();
                        inituser();
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }).show();
    }

    private void inittab() {
        // The order matches titles and the tab views, so one index selects the fragment, label and
        // title together.
        fragments = new Fragment[]{new BookCriticismFragment(), new TopicTalkFragment(), new CampFragment()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_main_tab_home),
                (TextView) findViewById(R.id.tv_main_tab_topic), (TextView) findViewById(R.id.tv_main_tab_camp)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local for the anonymous listener, so each tab keeps its own
            // index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selecttab(index);
                }
            });
        }
    }

    /**
     * Hides the shown tab and shows the chosen one, adding it the first time; the fragment base
     * loads a tab when it is shown.
     */
    private void selecttab(int index) {
        // Tapping the tab already shown does nothing, so no transaction is built.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // For example, going from tab 0 to tab 2 for the first time hides fragment 0 and adds
        // fragment 2; returning to 0 hides 2 and shows 0.
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_main_content, fragments[index]);
        }
        transaction.commit();
        current = index;
        // Stores the index as an Integer, which the search click parses back.
        main_header_search.setTag(index);
        tv_main_header_title.setText(titles[index]);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.yelloworange : R.color.dimgrey));
        }
    }

    /**
     * Forwards to the shown tab's fragment; current is at least 0 once onCreate has run
     * selecttab(0).
     */
    @Override
    public void initdata() {
        ((BaseFragment) fragments[current]).initdata();
    }
}
