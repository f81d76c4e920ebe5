/*
 * Binds a list of team entries to rows that show a round team image, the team name, a nickname, a
 * member count and a vitality figure, and lets the user leave a team from its row. getView reuses
 * rows through a holder kept as the view tag. Each bind attaches a click handler to the leave
 * area. That handler opens a confirmation dialog held in the shared tipdialog field. Confirming
 * calls TeamManager.exitTeam, and on a positive status the entry is dropped from the list the
 * caller passed in and the rows are redrawn.
 */
package com.seltadex.fanyu.seltadex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;
import com.seltadex.fanyu.seltadex.utils.Utils;

import java.util.List;

public class CampAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so an exit removes the entry from the caller's list
     * as well.
     */
    private List<TeamRes.TeamInfo> teamInfos;
    private Context context;
    /**
     * Holds the most recently opened confirmation dialog. The cancel and result handlers dismiss
     * whatever this field holds when they run.
     */
    private Dialog tipdialog;

    public CampAdapter(Context context, List<TeamRes.TeamInfo> teamInfos) {
        this.context = context;
        this.teamInfos = teamInfos;
    }

    @Override
    public int getCount() {
        return teamInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views are looked up once, then cached in a holder on
        // the tag so that recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mycamp, null);
            viewHolder = new ViewHolder();
            viewHolder.Image = (ImageView) convertView.findViewById(R.id.iv_item_mycamp_img);
            viewHolder.tv_item_mycamp_name = (TextView) convertView.findViewById(R.id.tv_item_mycamp_name);
            viewHolder.tv_item_mycamp_des = (TextView) convertView.findViewById(R.id.tvtv_item_mycamp_usercount_content);
            viewHolder.tv_item_mycamp_people_num = (TextView) convertView.findViewById(R.id.tv_item_mycamp_usercount);
            viewHolder.tv_item_mycamp_hot_num = (TextView) convertView.findViewById(R.id.tv_item_mycamp_hot_num);

            viewHolder.ll_item_quite_camp = (LinearLayout) convertView.findViewById(R.id.ll_item_quite_camp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every text and the image are set on each bind, so a recycled row keeps nothing from the
        // entry it showed before.
        TeamRes.TeamInfo teamInfo = teamInfos.get(position);

        viewHolder.tv_item_mycamp_hot_num.setText("热度" + teamInfo.getVitality());
        // Concatenating with an empty string turns the count into text; TextView.setText with a
        // bare int would treat it as a string resource id.
        viewHolder.tv_item_mycamp_people_num.setText(teamInfo.getUserCount() + "");
        viewHolder.tv_item_mycamp_des.setText(teamInfo.getNickName());
        viewHolder.tv_item_mycamp_name.setText(teamInfo.getTeamName());
        Uri uri = Utils.getImageUrl(teamInfo.getTeamPhoto());
        Utils.setRoundImage(viewHolder.Image, uri);
        // The new listener replaces the one from the row's previous bind, so the position it
        // captured belongs to the entry this row now shows.
        viewHolder.ll_item_quite_camp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出的逻辑
                tipdialog = new Dialog(context, R.style.dialog);
                tipdialog.setContentView(R.layout.tv_delete_tips_layout);
                tipdialog.show();
                RelativeLayout RelativeLayout_confirm = (RelativeLayout) tipdialog.findViewById(R.id.confirm);
                RelativeLayout RelativeLayout_cancel = (RelativeLayout) tipdialog.findViewById(R.id.cancel);
                RelativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipdialog.dismiss();
                    }
                });
                RelativeLayout_confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The team id is read when the user confirms, from the position captured
                        // at bind time.
                        int team_id = teamInfos.get(position).getTeam_id();
                        Log.i("team_id121212sdsdsdad", "team_id=" + team_id);
                        TeamManager.exitTeam(team_id, new IHttpCallBack<TeamRes>() {
                            @Override
                            public void onSuccess(TeamRes teamRes) {
                                // A status above zero counts as success: the entry at that
                                // position is removed, the rows are redrawn and the dialog is
                                // closed. Any other status shows the server's message and leaves
                                // the dialog open, so the user can retry or cancel.
                                if (teamRes.getStatus() > 0) {
                                    teamInfos.remove(position);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "已退出该圈子", Toast.LENGTH_SHORT).show();
                                    tipdialog.dismiss();
                                } else {
                                    Toast.makeText(context, teamRes.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // A network failure leaves both the list and the open dialog
                                // unchanged.
                                Toast.makeText(context, "退出失败，检查网络后重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Row cache stored as the tag of each inflated row. Each field is filled once, when the row is
     * created.
     */
    private class ViewHolder {
        private ImageView Image;
        private TextView tv_item_mycamp_name;
        private TextView tv_item_mycamp_des;
        private TextView tv_item_mycamp_people_num;
        private TextView tv_item_mycamp_hot_num;
        private TextView heat;
        private LinearLayout ll_item_quite_camp;
    }
}
