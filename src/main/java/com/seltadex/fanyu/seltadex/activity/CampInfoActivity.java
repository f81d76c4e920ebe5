/*
 * Shows the details of one team, loaded by the id passed in the intent, and lets the user join the
 * team's chat tribe. onCreate reads Team_id, wires the header, binds the views, sets up the enter
 * button and then calls initdata. initdata asks TeamManager.getTeamInfo for the team; on a
 * status-1 response its callback stores the returned list in Info and fills the views from the
 * first entry. The enter button, the avatar and the creator row all depend on that stored state,
 * so they do nothing useful before a successful load.
 */
package com.seltadex.fanyu.seltadex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.aliim.ImHelper;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class CampInfoActivity extends BaseActivity {
    private TextView tv_TeamName, tv_TeamDes, tv_CampInfo,tv_createUserName, tv_camp_info_team_name, tv_camp_info_comfirm, CreateTime, heat_text, description;
    private Button bt_camp_info_enter;
    private int Team_id;
    /**
     * Null until a status-1 load; every read in this class uses only element 0.
     */
    private List<TeamRes.TeamInfo> Info;
    private ImageView portrait_defaul;
    private RelativeLayout uname;
    /**
     * Kept in a field so the avatar click listener opens whatever photo the latest load stored.
     */
    private String teamPhoto;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campinfo);
        // Defaults to 0 when the extra is missing, and 0 is then passed to getTeamInfo unchanged.
        Team_id = getIntent().getIntExtra("Team_id", 0);
        initheader();
        // Must run before initdata, because the load callback writes into the views bound here.
        initview();
        initenter();
        initdata();
    }

    private void initheader() {
        ImageView main_header_user_pic = (ImageView) findViewById(R.id.main_header_user_pic);
        // The shared header's user-picture slot is reused as a back arrow, and tapping the
        // surrounding layout finishes the activity.
        main_header_user_pic.setImageResource(R.mipmap.aliwx_common_back_btn_pressed);
        LinearLayout main_header_user = (LinearLayout) findViewById(R.id.main_header_user);
        main_header_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_main_header_title = (TextView) findViewById(R.id.tv_main_header_title);
        tv_main_header_title.setText("圈子详情");
        ImageView main_header_search = (ImageView) findViewById(R.id.main_header_search);
        main_header_search.setVisibility(View.GONE);
    }

    private void initenter() {
        bt_camp_info_enter = (Button) findViewById(R.id.bt_camp_info_enter);
        bt_camp_info_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first TeamInfo entry is used, and Info is set only after a load that
                // returns status 1; until then the tap does nothing.
                if (Info == null) {
                    return;
                }
                // Uses the tribe id of the first team entry; IWxCallback reports the outcome
                // asynchronously.
                ImHelper.getInstance().joinTribe(Info.get(0).getTribe_ID(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        ImHelper.getInstance().tribeActivity(CampInfoActivity.this,Info.get(0).getTribe_ID(),null);
                        // After a successful join, passes 1 as the count change for this team.
                        TeamManager.updateTeamJoinUserCount(Info.get(0).getTeam_id(),1);
                    }

                    @Override
                    public void onError(int code, String info) {
                        // Open the tribe chat even when joining fails
                        ImHelper.getInstance().tribeActivity(CampInfoActivity.this,Info.get(0).getTribe_ID(),null);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });
    }

    private void initview() {
        portrait_defaul = (ImageView) findViewById(R.id.portrait_default);
        CreateTime = (TextView) findViewById(R.id.time);
        tv_camp_info_comfirm = (TextView) findViewById(R.id.tv_camp_info_comfirm);
        tv_TeamDes = (TextView) findViewById(R.id.tv_TeamDes);
        tv_camp_info_team_name = (TextView) findViewById(R.id.tv_camp_info_team_name);
        tv_CampInfo = (TextView) findViewById(R.id.tv_CampInfo);
        tv_TeamName = (TextView) findViewById(R.id.tv_TeamName);
        heat_text =(TextView) findViewById(R.id.heat_text);
        description = (TextView) findViewById(R.id.description);
        uname = (RelativeLayout) findViewById(R.id.uname);
    }

    private void initupdatacamp() {
        // Opens CreatCampActivity with the same team id under request code 2000.
        Intent intent = new Intent(CampInfoActivity.this, CreatCampActivity.class);
        intent.putExtra("Team_id", Team_id);
        startActivityForResult(intent, 2000);
    }


    @Override
    public void initdata() {
        // The dialog is hidden in both onSuccess and onError, so it never outlives the request.
        showProgressDialog("提示", "加载中…");
        TeamManager.getTeamInfo(Team_id, new IHttpCallBack<TeamRes>() {
            // Held in the callback so the creator-row listener can read the name after onSuccess
            // returns.
            private String userName;

            @Override
            public void onSuccess(TeamRes teamRes) {
                hideProgressDialog();
                // With any other status the dialog closes but the views and Info are left as they
                // were.
                if (teamRes.getStatus() == 1) {
                    Info = teamRes.getInfo();
                    // Concatenating with "" turns the count into a String; passing the int
                    // straight to setText would be treated as a string resource id.
                    tv_CampInfo.setText(Info.get(0).getUserCount() + "");
                    tv_camp_info_team_name.setText(Info.get(0).getNickName());
                    tv_TeamName.setText(Info.get(0).getTeamName());
                    // A value of 1 selects the first label, and every other value selects the
                    // second.
                    if (Info.get(0).getIsJoinTeam() == 1) {
                        tv_camp_info_comfirm.setText("已认证");
                    } else {
                        tv_camp_info_comfirm.setText("未认证");
                    }
                    Utils.setDateTime(Info.get(0).getCreateTime(), CreateTime);
                    teamPhoto = Info.get(0).getTeamPhoto();
                    userName = Info.get(0).getCreateUserName();
                    // Utils converts the stored photo path to a Uri before drawing it as a round
                    // image.
                    Uri uri = Utils.getImageUrl(teamPhoto);
                    Utils.setRoundImage(portrait_defaul, uri);

                    portrait_defaul.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent2 = new Intent(CampInfoActivity.this,BigimageActivity.class);
                            // The big-image screen receives the raw photo string, not the Uri
                            // built above.
                            intent2.putExtra("imageurl",teamPhoto);
                            startActivity(intent2);
                        }
                    });

                    heat_text.setText(Info.get(0).getVitality()+"");
                    description.setText("\t\t"+Info.get(0).getTeamDesc()+"");
                    uname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CampInfoActivity.this, BaseDataActivity.class);
                            // The creator's user name is the only key handed to BaseDataActivity.
                            intent.putExtra("User_Name",userName);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                hideProgressDialog();
                Toast.makeText(CampInfoActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000) {
            if (requestCode == 3000) {
                Log.i("ddsadasdasd","sdasdasdasdasdasd");
                initdata();
                hideProgressDialog();
            }
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
    }
}
