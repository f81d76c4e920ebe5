/*
 * Shows camps (teams) in three parts: a paged list from TeamManager.getTeamList, a horizontal
 * strip of hot teams from getHotTeamList, and a spinner that picks the sort order. There is also a
 * button that opens the create-camp screen. createView inflates the layout once, sets isPrepared
 * and calls lazyLoad, which runs only once the view exists and the inherited isVisible flag holds;
 * it then binds the views and starts the first-page and hot-list requests. The fields index, sort
 * and TeamCampListBeen link the two kinds of load: first-page loads replace the list and reset
 * index to 1, and footer pulls raise index and append to the list.
 */
package com.seltadex.fanyu.seltadex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.MyPullToRefresh;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.activity.BaseActivity;
import com.seltadex.fanyu.seltadex.activity.CampInfoActivity;
import com.seltadex.fanyu.seltadex.activity.CreatCampActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.WriterCampInfoActivity;
import com.seltadex.fanyu.seltadex.adapter.Item_adapter;
import com.seltadex.fanyu.seltadex.adapter.RecyclerAdapter;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.model.HotTeamRes;
import com.seltadex.fanyu.seltadex.databridge.model.TeamRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class CampFragment extends BaseFragment{

    private View view;
    private ListView gridview;
    private PullableScrollView my_camp_PullableScrollView;
    private MainActivity activity;
    private RecyclerView ii_recyclerview;
    private Spinner spinner;
    /**
     * The position of each label is the spinner position that onItemSelected maps to a sort code:
     * 0 is "t", 1 is "v" and 2 is "r".
     */
    private String[] seclect = {"默认","按热度","随机"};
    /**
     * Backs the list adapter and receives appended pages. It stays null until a first page
     * succeeds, and the footer listener checks for that null.
     */
    private List<TeamRes.TeamInfo> TeamCampListBeen;
    /**
     * Number of the last page asked for, counted from 1. Footer pulls raise it before the request,
     * and onError lowers it back.
     */
    private int index = 1;
    /**
     * Only successful first-page loads from the spinner change this, so a failed re-sort leaves
     * paging on the previous order.
     */
    private String sort = "t";  //排序类型(r：随机，v：人气排序，t：默认)
    private boolean ispullup;
    private Item_adapter mItem_adapter;
    private MyPullToRefresh MyPullToRefresh_camp;
    private LinearLayout LinearLayout_camp;
    /**
     * createView sets this just before it calls lazyLoad, so lazyLoad cannot reach
     * view.findViewById before the layout exists.
     */
    private boolean isPrepared;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be MainActivity; any other host throws ClassCastException
        // here.
        this.activity = (MainActivity) activity;
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad can run many times: from createView, from the inherited visibility handling,
        // and after a camp is created. Each pass that gets through rebinds the listeners and asks
        // again for page 1 and the hot list.
        if (!isPrepared || !isVisible){
            return;
        }
        MyPullToRefresh_camp = (MyPullToRefresh)view.findViewById(R.id.MyPullToRefresh_camp);
        LinearLayout_camp = (LinearLayout)view.findViewById(R.id.LinearLayout_camp);
        my_camp_PullableScrollView = (PullableScrollView)view.findViewById(R.id.my_camp_PullableScrollView);
        MyPullToRefresh_camp.setOnFooterRefreshListener(new MyPullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(MyPullToRefresh view) {
                // Pages go on the list of a first load, so none is asked for before one came.
                if (TeamCampListBeen == null) {
                    view.onFooterRefreshComplete();
                    return;
                }
                // The counter moves forward before the request is sent, so a failed page is asked
                // for again because onError winds it back.
                index++;
                ispullup = true;
                initfreshdata(index);
            }
        });

        ii_recyclerview = (RecyclerView) view.findViewById(R.id.ii_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Horizontal orientation makes the hot-team list scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ii_recyclerview.setLayoutManager(linearLayoutManager);
        gridview = (ListView) view.findViewById(R.id.gridview);
        spinner = (Spinner)view.findViewById(R.id.spinner);
        // initdata needs gridview and spinner, which are bound on the lines above, so this order
        // must stay.
        initcreatcamp();
        initdata();
        initHotTeam();
    }
    /**
     * Fetches page indexs, 10 items per page, in the current sort order, and appends it to
     * TeamCampListBeen. When the server reports fewer pages than indexs, it shows a toast and
     * appends nothing.
     */
    private void initfreshdata(final int indexs) {
        Log.i("dddddddddddddddsaaaa",""+sort);
        TeamManager.getTeamList(indexs, 10, sort, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes res) {
                if (res.getStatus()==1){
                    int pagecount = res.getPagecount();
                    // Example: with pagecount 3, page 3 gives 3 - 3 = 0 and is appended, while
                    // page 4 gives -1 and only gets the no-more-data toast. index is not wound
                    // back in that case.
                    if ((pagecount - indexs) < 0){
                        Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        MyPullToRefresh_camp.onFooterRefreshComplete();
                    }else{
                        for (int i = 0; i < res.getInfo().size(); i++) {
                            TeamRes.TeamInfo campinfo = res.getInfo().get(i);
                            TeamCampListBeen.add(campinfo);
                        }
                        Log.i("fdasdfsdsd",""+pagecount);
                        // A new adapter is built over the whole grown list and set again, rather
                        // than notifying the existing adapter.
                        mItem_adapter = new Item_adapter(activity, TeamCampListBeen);
                        gridview.setAdapter(mItem_adapter);
                        ispullup = false;
                        mItem_adapter.notifyDataSetChanged();
                        MyPullToRefresh_camp.onFooterRefreshComplete();
                    }
                } else {
                    // Any status other than 1 is routed to onError, which rolls index back so the
                    // same page is asked for again.
                    onError(null);
                }
            }

            @Override
            public void onError(Exception ex) {
                // The next pull asks again for the page that failed.
                index = indexs - 1;
                ((BaseActivity)getActivity()).hideProgressDialog();
                MyPullToRefresh_camp.onFooterRefreshComplete();
            }
        });
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation. The progress dialog is shown only on
        // first inflation; the hot-list callbacks in initHotTeam hide it.
        if (view == null) {
        // The layout is inflated with no parent; the framework attaches the returned view.
        view = View.inflate(activity,R.layout.camp_fragment,null);
        ((BaseActivity)getActivity()).showProgressDialog("提示","加载中.....");
        }
        // This is set on every createView, so a recreated view with the cached layout runs
        // lazyLoad again and sends fresh requests.
        isPrepared = true;
        lazyLoad();
        return view;

    }

    private void initHotTeam() {
        // Hot teams, up to 10, go into the horizontal RecyclerView. Both callbacks hide the dialog
        // opened in createView, unless the screen was left before the answer came.
        TeamManager.getHotTeamList(10, new IHttpCallBack<HotTeamRes>() {
            @Override
            public void onSuccess(HotTeamRes hotTeamRes) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).hideProgressDialog();
                if (hotTeamRes.getStatus()==1){
                    List<HotTeamRes.InfoBean> hotTeamInfo = hotTeamRes.getInfo();
                    // The adapter is built over the returned list. Only status 1 fills the strip;
                    // other statuses just clear the dialog.
                    RecyclerAdapter hotTeamAdapter = new RecyclerAdapter(activity,
                            hotTeamInfo);
                    ii_recyclerview.setAdapter(hotTeamAdapter);
                    ((BaseActivity)getActivity()).hideProgressDialog();
                    hotTeamAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception ex) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).hideProgressDialog();
            }
        });
    }

    /**
     * Opens the create screen with request code 1000. onActivityResult pairs that code with result
     * 1500 to reload the page.
     */
    private void initcreatcamp() {
        RelativeLayout rel_creat_camp_button = (RelativeLayout)view.findViewById(R.id.rel_creat_camp_button);
        rel_creat_camp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),CreatCampActivity.class);
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    public void initdata() {
        // Loads page 1 with the current sort. On status 1 it replaces the list outright, so
        // earlier appended pages are dropped.
        TeamManager.getTeamList(1, 10, sort, new IHttpCallBack<TeamRes>() {
            @Override
            public void onSuccess(TeamRes res) {
                if (res.getStatus()==1){
                    // Resetting to 1 makes the next footer pull ask for page 2.
                    index = 1;
                    TeamCampListBeen = new ArrayList<>();
                    TeamCampListBeen.addAll(res.getInfo());
                    mItem_adapter = new Item_adapter(activity, TeamCampListBeen);
                    gridview.setAdapter(mItem_adapter);
                }
            }

            @Override
            public void onError(Exception ex) {
                ((BaseActivity)getActivity()).hideProgressDialog();
            }
        });
        // The clicked position indexes straight into TeamCampListBeen, so the list and the adapter
        // must stay the same object. An author_id above 0 opens the writer screen with both ids;
        // otherwise the plain camp screen opens with only Team_id.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int author_id = TeamCampListBeen.get(position).getAuthor_Id();
                int Team_id = TeamCampListBeen.get(position).getTeam_id();
               if (author_id>0){
                   Intent intent = new Intent(activity, WriterCampInfoActivity.class);
                   intent.putExtra("Author_id",author_id);
                   intent.putExtra("Team_id",Team_id);
                   startActivity(intent);
               }else{
                   Intent intent = new Intent(activity, CampInfoActivity.class);
                   intent.putExtra("Team_id",Team_id);
                   startActivity(intent);
               }
            }
        });
        ArrayAdapter<String> adapter =new SpinnerAdapter(activity,R.layout.simple_spinn_item,seclect);
        spinner.setAdapter(adapter);
        // Android reports a spinner's initial selection after layout, so position 0 also fires a
        // page-1 "t" load beside the one from initdata.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three branches work the same way: fetch page 1 with their code, then on
                // status 1 replace the list, rebuild the adapter, reset index to 1 and only then
                // store the code in sort.
                if (position==0){
                    TeamManager.getTeamList(1, 10, "t", new IHttpCallBack<TeamRes>() {
                        @Override
                        public void onSuccess(TeamRes res) {
                            if (res.getStatus()==1){
                                TeamCampListBeen = new ArrayList<>();
                                TeamCampListBeen.addAll(res.getInfo());
                                mItem_adapter = new Item_adapter(activity, TeamCampListBeen);
                                gridview.setAdapter(mItem_adapter);
                                mItem_adapter.notifyDataSetChanged();
                                index = 1;
                                sort = "t";
                            }
                        }

                        @Override
                        public void onError(Exception ex) {

                        }
                    });
                }else if(position==1){
                    TeamManager.getTeamList(1, 10, "v", new IHttpCallBack<TeamRes>() {
                        @Override
                        public void onSuccess(TeamRes res) {
                            if (res.getStatus()==1){
                                TeamCampListBeen = new ArrayList<>();
                                TeamCampListBeen.addAll(res.getInfo());
                                mItem_adapter = new Item_adapter(activity, TeamCampListBeen);
                                gridview.setAdapter(mItem_adapter);
                                mItem_adapter.notifyDataSetChanged();
                                index = 1;
                                sort = "v";
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            ((BaseActivity)getActivity()).hideProgressDialog();
                        }
                    });
                }else if(position==2){
                    TeamManager.getTeamList(1, 10, "r", new IHttpCallBack<TeamRes>() {
                        @Override
                        public void onSuccess(TeamRes res) {
                            if (res.getStatus()==1){
                                TeamCampListBeen = new ArrayList<>();
                                TeamCampListBeen.addAll(res.getInfo());
                                mItem_adapter = new Item_adapter(activity, TeamCampListBeen);
                                gridview.setAdapter(mItem_adapter);
                                mItem_adapter.notifyDataSetChanged();
                                index = 1;
                                sort = "r";
                            }
                        }

                        @Override
                        public void onError(Exception ex) {
                            ((BaseActivity)getActivity()).hideProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * After a camp is created (code 1000, result 1500), lazyLoad reruns the whole setup: it
     * rebinds the views and reloads page 1 and the hot list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1500){
            lazyLoad();
        }
    }
    /**
     * Renders the sort labels. The closed and the drop-down views both reuse convertView or
     * inflate simple_spinn_item, set the label from items and color it with R.color.gre.
     */
    private class SpinnerAdapter extends ArrayAdapter<String> {
        Context context;
        /**
         * This array holds the labels passed to the constructor, and position indexes it directly
         * in both view methods.
         */
        String[] items = new String[]{};


        public SpinnerAdapter(final Context context, final int textViewResourceId, final String[] objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.simple_spinn_item, parent, false);
            }
            final TextView tv = (TextView) convertView.findViewById(R.id.text1);
            tv.setText(items[position]);
            // getResources is the fragment's own method, so the fragment must be attached whenever
            // the spinner draws a row.
            tv.setTextColor(getResources().getColor(R.color.gre));

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.simple_spinn_item, parent, false);
            }
            final TextView tv = (TextView) convertView.findViewById(R.id.text1);
            tv.setText(items[position]);
            tv.setTextColor(getResources().getColor(R.color.gre));
            // Only the closed view shrinks its text, to 10 sp (the float overload uses scaled
            // pixels); drop-down rows keep the size from the layout.
            tv.setTextSize(10f);
            return convertView;
        }
    }
}
