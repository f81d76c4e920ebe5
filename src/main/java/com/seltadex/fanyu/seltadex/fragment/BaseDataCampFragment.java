/*
 * Shows a paged list of teams for the user name passed in the fragment arguments, ten per request,
 * and starts one of two activities when a row is tapped. Once the view exists it loads page 1;
 * pulling down reloads page 1 and pulling up asks for the next page. The listeners and the request
 * callback share three fields: index as the page number, ispullup marking a reply to append, and
 * infoBaseDataCampList holding every row shown. Each successful reply builds a new adapter over
 * that list and sets the tap handler again.
 */
package com.seltadex.fanyu.seltadex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;
import com.seltadex.fanyu.seltadex.adapter.BaseDataCampAdapter;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class BaseDataCampFragment extends BaseFragment {
    private BaseDataActivity activity;
    private View view;
    private RelativeLayout RelativeLayout_BaseDataCamp;
    private ListView lv_base_data_camp;
    private PullToRefresh PullToRefresh_gv_base_data_camp;
    /**
     * Pages start at 1; a pull-up raises index before sending, so it names the page in flight, not
     * the last page received.
     */
    private int index=1;
    private List<TeamRes.TeamInfo> infoBaseDataCampList;

    private boolean ispullup=false;
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The cast requires the host to be a BaseDataActivity and throws ClassCastException
        // otherwise; the stored activity is the context for the end-of-list toast.
        this.activity= (BaseDataActivity) activity;
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initdata() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field that initview searches, so initview can only run after this
        // returns, which onViewCreated ensures.
        view=inflater.inflate(R.layout.fragment_base_data_topic,container,false);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
        initlistview(index);
    }
    private void initview(){
        RelativeLayout_BaseDataCamp=(RelativeLayout)view.findViewById(R.id.RelativeLayout_BaseDataCamp);
        lv_base_data_camp = (ListView) view.findViewById(R.id.gv_base_data_camp);
        PullToRefresh_gv_base_data_camp = (PullToRefresh) view.findViewById(R.id.PullToRefresh_gv_base_data_camp);
        PullToRefresh_gv_base_data_camp.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // Assigns 1 to the field and passes it, so a later pull-up continues from page 2.
                initlistview(index=1);
            }
        });
        PullToRefresh_gv_base_data_camp.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // Pages are appended to the list of page 1, so none is asked for before it came.
                if (infoBaseDataCampList == null) {
                    view.onFooterRefreshComplete();
                    return;
                }
                // ispullup tells onSuccess to append this page to the shared list instead of
                // starting a new one.
                index=index+1;
                ispullup=true;initlistview(index);
            }
        });
    }

    /**
     * The final parameter shadows the field index, so the callbacks see the page this call asked
     * for even if a pull changes the field before the reply comes.
     */
    private void initlistview(final int index){
        // getArguments() is null when no arguments were set, and this line would then throw; the
        // fragment expects a Bundle with User_Name.
        String User_Name = getArguments().getString("User_Name");
        Log.i("ewrewrewrew", User_Name);
        TeamManager.getTeamListByUserName(index, 10, User_Name, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes teamRes) {
                if (teamRes.getStatus() == 1) {

                    // The empty-state layout is hidden when a page has rows and shown only when
                    // page 1 is empty; an empty later page leaves it as it was.
                    if(teamRes.getInfo().size()>0){
                        RelativeLayout_BaseDataCamp.setVisibility(View.GONE);
                    }else{
                        if(index==1){
                            RelativeLayout_BaseDataCamp.setVisibility(View.VISIBLE);
                        }

                    }
                    List<TeamRes.TeamInfo> infoBaseDataCampBeen = new ArrayList<TeamRes.TeamInfo>();
                    // For page 1 the fresh list becomes the shared list and takes the page through
                    // addAll. For later pages it holds only this page, and the rows reach the
                    // shared list through the loop below, which adds them only while ispullup is
                    // set.
                    if(index==1){
                        infoBaseDataCampList=infoBaseDataCampBeen;
                    }
                    infoBaseDataCampBeen.addAll(teamRes.getInfo());
                    for (int i = 0; i < teamRes.getInfo().size(); i++) {
                        TeamRes.TeamInfo basedatacampinfo = teamRes.getInfo().get(i);
                        if(ispullup){
                            infoBaseDataCampList.add(basedatacampinfo);
                        }

                    }
                    BaseDataCampAdapter baseDataCampAdapter = new BaseDataCampAdapter(getActivity(), infoBaseDataCampList);
                    lv_base_data_camp.setAdapter(baseDataCampAdapter);
                    // For later pages the selection moves to the new rows: with pages 1 and 2 full
                    // the list has 20 rows and selection 10 is the first row of page 2; a short
                    // third page of 4 gives 24 rows and selection 24.
                    if(index!=1){
                        if(teamRes.getInfo().size()<10){
                            lv_base_data_camp.setSelection(infoBaseDataCampList.size());
                        }else{
                            lv_base_data_camp.setSelection(infoBaseDataCampList.size()-10);
                        }
                    }
                    if(ispullup){
                        // A pull-up reply with fewer than 10 rows shows a short toast, since a
                        // full page is 10.
                        if(teamRes.getInfo().size()<10){
                            Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        }
                    }
                    ispullup=false;
                    baseDataCampAdapter.notifyDataSetChanged();
                    lv_base_data_camp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes the shared list directly, which lines up because
                            // the adapter was built over that same list.
                            int Team_id = infoBaseDataCampList.get(i).getTeam_id();
                            int author_id = infoBaseDataCampList.get(i).getAuthor_Id();
                            // A positive Author_Id starts WriterCampInfoActivity with both ids;
                            // zero or less starts CampInfoActivity with Team_id only.
                            if(author_id>0){
                                Intent intent=new Intent(getActivity(), WriterCampInfoActivity.class);
                                intent.putExtra("Team_id",Team_id);
                                intent.putExtra("Author_id",author_id);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getActivity(), CampInfoActivity.class);
                                intent.putExtra("Team_id",Team_id);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    onError(null);
                    return;
                }
                // Runs after every page shown; onError ends both indicators for a failure.
                PullToRefresh_gv_base_data_camp.onFooterRefreshComplete();
                PullToRefresh_gv_base_data_camp.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                // The next pull-up asks again for the page that failed, and a reload replaces the
                // list rather than appending to it.
                if (ispullup) {
                    BaseDataCampFragment.this.index = index - 1;
                    ispullup = false;
                }
                PullToRefresh_gv_base_data_camp.onHeaderRefreshComplete();
                PullToRefresh_gv_base_data_camp.onFooterRefreshComplete();
            }
        });
    }
}
