/*
 * Shows the teams the user has joined as a list fetched ten rows per request. Pull-down reloads
 * page 1 and pull-up adds the next page. onViewCreated finds the views and asks for page 1. The
 * refresh listeners move the page counter and call initdata. Its callback either replaces the
 * shared list (page 1) or appends to it (pull-up), rebuilds the adapter and ends both refresh
 * indicators. index and ispullup are shared between the listeners and the callback, and the error
 * path winds them back.
 */
package com.seltadex.fanyu.seltadex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.MyCampActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;
import com.seltadex.fanyu.seltadex.adapter.CampAdapter;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyJoinCampFragment extends Fragment {
    private View view;
    /**
     * Set in onAttach by a cast, so this fragment can only be attached to a MyCampActivity; any
     * other host throws ClassCastException. Used as the toast's context.
     */
    private MyCampActivity activity;
    private ListView gv_my_join_camp;
    private RelativeLayout RelativeLayout_myjoin_camp;
    /**
     * Page number last asked for, starting at 1; raised by pull-up, reset by pull-down, set back
     * when a pull-up fails.
     */
    private int index=1;
    private PullToRefresh PullToRefresh_gv_my_join_camp;
    /**
     * True only while a pull-up request is pending; it makes the callback append the page's rows
     * to the shown list instead of dropping them.
     */
    private boolean ispullup=false;
    /**
     * Rows shown by the list view: the page-1 result plus every appended page; stays null until a
     * page 1 with status 1 has arrived.
     */
    private List<TeamRes.TeamInfo> infojoin_camp_teamlist;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(MyCampActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_myjoin_camp,container,false);
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before the request, because the callback writes to them.
        initview();
        initdata(index);

    }

    private void initview() {
        RelativeLayout_myjoin_camp=(RelativeLayout)view.findViewById(R.id.RelativeLayout_myjoin_camp);
        gv_my_join_camp = (ListView) view.findViewById(R.id.gv_my_join_camp);
        PullToRefresh_gv_my_join_camp = (PullToRefresh) view.findViewById(R.id.PullToRefresh_gv_my_join_camp);
        PullToRefresh_gv_my_join_camp.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener(){

            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                //进行刷新操作
                index = 1;
                // ispullup is not set here, so the answer replaces the list rather than extending
                // it.
                initdata(index);

            }
        });
        PullToRefresh_gv_my_join_camp.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // Pages are appended to the list of page 1, so none is asked for before it came.
                if (infojoin_camp_teamlist == null) {
                    view.onFooterRefreshComplete();
                    return;
                }
                // Example: with pages 1 and 2 shown, index goes from 2 to 3 and page 3 is
                // requested.
                index += 1;
                ispullup=true;
                initdata(index);
            }
        });

    }
    /**
     * Requests one page of ten teams. The parameter shadows the field, so inside the callback
     * index is the page this request asked for, not whatever the field holds when the answer
     * comes.
     */
    private void initdata(final int index) {
        TeamManager.getMyJoinTeamList(index, 10, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes teamRes) {
                if(teamRes.getStatus() == 1) {
                    // The empty-state layout is shown only when page 1 is empty; an empty later
                    // page leaves it as it was.
                    if(teamRes.getInfo().size() > 0){
                        RelativeLayout_myjoin_camp.setVisibility(View.GONE);
                    }else if(index==1) {
                        RelativeLayout_myjoin_camp.setVisibility(View.VISIBLE);
                    }
                    // A fresh list. For page 1 it becomes the shown list; for any other page it is
                    // filled but not kept, and only the loop below carries the page's rows over
                    // when ispullup is set.
                    List<TeamRes.TeamInfo> infojoinCampBeen = new ArrayList<>();
                    if(index==1){
                        infojoin_camp_teamlist=infojoinCampBeen;
                    }
                    infojoinCampBeen.addAll(teamRes.getInfo());
                    for (int i=0;i<teamRes.getInfo().size();i++) {
                        TeamRes.TeamInfo teaminfo = teamRes.getInfo().get(i);
                        if(ispullup){
                            infojoin_camp_teamlist.add(teaminfo);
                        }

                    }
                    // A new adapter over the whole list is set on every answer; the selection
                    // below brings a later page back into view.
                    CampAdapter campadapter = new CampAdapter(getActivity(),infojoin_camp_teamlist);
                    gv_my_join_camp.setAdapter(campadapter);
                    if(index != 1) {
                        // Example: with 30 rows after a full third page, selection goes to 20, the
                        // first row of that page; a short page selects the position equal to the
                        // row count.
                        if (teamRes.getInfo().size() < 10) {

                            gv_my_join_camp.setSelection(infojoin_camp_teamlist.size());

                        }else {
                            gv_my_join_camp.setSelection(infojoin_camp_teamlist.size()-10);

                        }
                    }
                    if(ispullup){
                        // A page with fewer than ten rows is taken as the last one.
                        if (teamRes.getInfo().size() < 10) {
                            Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Cleared after use; if it stayed set, the next page-1 answer would add each
                    // row twice, once by addAll and once by the loop.
                    ispullup=false;
                    campadapter.notifyDataSetChanged();
                    gv_my_join_camp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            int Team_id=infojoin_camp_teamlist.get(position).getTeam_id();
                            int author_id=  infojoin_camp_teamlist.get(position).getAuthor_Id();
                            // A positive author id opens WriterCampInfoActivity with both ids;
                            // zero or below opens CampInfoActivity with the team id only.
                            if(author_id > 0) {
                                Intent intent = new Intent(getContext(), WriterCampInfoActivity.class);
                                intent.putExtra("Author_id", author_id);
                                intent.putExtra("Team_id", Team_id);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), CampInfoActivity.class);
                                intent.putExtra("Team_id", Team_id);
                                startActivity(intent);
                            }


                        }
                    });
                    campadapter.notifyDataSetChanged();

                } else {
                    // A status other than 1 goes through the error path, which ends the refresh
                    // indicators; the return keeps them from being ended a second time.
                    onError(null);
                    return;
                }
                // Both indicators are ended whichever gesture started the request.
                PullToRefresh_gv_my_join_camp.onFooterRefreshComplete();
                PullToRefresh_gv_my_join_camp.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                // The next pull-up asks again for the page that failed, and a reload replaces the
                // list rather than appending to it.
                if (ispullup) {
                    // Set from the request's own page rather than decremented, so it is right even
                    // if the counter moved while the request was pending.
                    MyJoinCampFragment.this.index = index - 1;
                    ispullup = false;
                }
                PullToRefresh_gv_my_join_camp.onFooterRefreshComplete();
                PullToRefresh_gv_my_join_camp.onHeaderRefreshComplete();
            }
        });
    }
}
