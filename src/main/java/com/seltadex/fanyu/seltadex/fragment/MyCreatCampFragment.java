/*
 * Shows a paged list of teams from TeamManager.getMyCreateTeamList, ten per page. Pull-down
 * reloads page 1, pull-up adds the next page, and tapping a row opens CampInfoActivity for that
 * team. The load runs from onResume rather than onViewCreated, so the list is fetched each time
 * the fragment resumes, for whatever page index holds. The callback of initdata rebuilds the
 * adapter over infoteamlist, scrolls to new rows, resets ispullup and stops both refresh
 * indicators.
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
import com.seltadex.fanyu.seltadex.adapter.CampAdapter;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyCreatCampFragment extends Fragment {

    private View view;
    /**
     * Empty-state view: shown when page 1 has no rows, hidden when any page has rows.
     */
    private RelativeLayout RelativeLayout_mycreat;
    private  ListView gv_my_creat_camp;
    private PullToRefresh PullToRefresh_mycreat_camp;
    private MyCampActivity activity;
    /**
     * Set by a pull-up and cleared by its answer; while it is set, the answer's rows are appended
     * to infoteamlist.
     */
    private boolean ispullup=false;
    /**
     * Null until a page 1 answer succeeds. Each page 1 answer replaces it, and each pull-up answer
     * appends to it.
     */
    private List<TeamRes.TeamInfo> infoteamlist;
    /**
     * 1-based page last asked for. Pull-down sets it to 1, pull-up raises it, and a failed pull-up
     * lowers it.
     */
    private int index=1;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a MyCampActivity. The host is the
        // toast's context.
        this.activity = (MyCampActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.fragment_mycreat_camp, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No load is made here: onResume follows on creation and makes the first request once the
        // widgets are bound.
        initview();

    }

    private void initview() {
        RelativeLayout_mycreat =(RelativeLayout) view.findViewById(R.id.RelativeLayout_mycreat);
        PullToRefresh_mycreat_camp = (PullToRefresh) view.findViewById(R.id.PullToRefresh_mycreat_camp);
        gv_my_creat_camp = (ListView)view.findViewById(R.id.gv_my_creat_camp);
        //下拉刷新
        PullToRefresh_mycreat_camp.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // Reset before the request, so index reads 1 even if the reload fails.
                index=1;
                initdata(index);
            }
        });
        //上拉加载
        PullToRefresh_mycreat_camp.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // Pages are appended to the list of page 1, so none is asked for before it came.
                if (infoteamlist == null) {
                    view.onFooterRefreshComplete();
                    return;
                }
                index++;
                ispullup=true;
                initdata(index);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and again on every return to the fragment. With index at 1, the
        // answer replaces the list.
        initdata(index);
    }

    private void initdata(int index) {
        // Page index of 10 rows. The 10 is also the short-page test and the scroll offset used
        // below.
        TeamManager.getMyCreateTeamList(index,10, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes teamRes) {
                // A status other than 1 leaves the list and the empty-state view untouched, and
                // is handled as a failed request.
                if (teamRes.getStatus()==1) {
                        //显示隐藏空数据页面
                        if (teamRes.getInfo().size()>0){
                            RelativeLayout_mycreat.setVisibility(View.GONE);
                        }else {
                            if(index==1) {
                                RelativeLayout_mycreat.setVisibility(View.VISIBLE);
                            }

                        }
                        // This list becomes the field only for page 1. For later pages it is
                        // dropped, and rows reach the field only through the loop.
                        List<TeamRes.TeamInfo> infoTeamBeen=new ArrayList<TeamRes.TeamInfo>();
                        if(index==1){
                            infoteamlist=infoTeamBeen;
                        }
                        infoTeamBeen.addAll(teamRes.getInfo());
                        for(int i=0;i<teamRes.getInfo().size();i++){
                            TeamRes.TeamInfo teaminfo = teamRes.getInfo().get(i);
                            if (ispullup){
                                infoteamlist.add(teaminfo);
                            }

                        }
                        CampAdapter campadapter=new CampAdapter(getActivity(),infoteamlist);
                        gv_my_creat_camp.setAdapter(campadapter);
                        // After a later page, the list scrolls to the first new row: a full page
                        // making 30 rows selects 20. A short page selects the list's size, its
                        // end.
                        if(index!=1) {
                            if (teamRes.getInfo().size() < 10) {
                                gv_my_creat_camp.setSelection(infoteamlist.size());
                            } else {
                                gv_my_creat_camp.setSelection(infoteamlist.size() - 10);
                            }
                        }
                        //没有数据时显示该toast
                        if ((ispullup)&&(teamRes.getInfo().size()<10)){
                            Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                        ispullup = false;
                        campadapter.notifyDataSetChanged();
                        PullToRefresh_mycreat_camp.onFooterRefreshComplete();
                        PullToRefresh_mycreat_camp.onHeaderRefreshComplete();
                        //进入战队界面
                        gv_my_creat_camp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                int Team_id = infoteamlist.get(position).getTeam_id();
                                Intent intent = new Intent(getActivity(),CampInfoActivity.class);
                                intent.putExtra("Team_id",Team_id);
                                startActivity(intent);
                            }
                        });
                        campadapter.notifyDataSetChanged();
                } else {
                    // onError ignores its argument.
                    onError(null);
                }
            }

            @Override
            public void onError(Exception ex) {
                // The list keeps its rows. The next pull-up asks again for the page that failed,
                // and a reload replaces the list rather than appending to it.
                if (ispullup) {
                    MyCreatCampFragment.this.index = index - 1;
                    ispullup = false;
                }
                PullToRefresh_mycreat_camp.onFooterRefreshComplete();
                PullToRefresh_mycreat_camp.onHeaderRefreshComplete();
            }
        });
    }
}
