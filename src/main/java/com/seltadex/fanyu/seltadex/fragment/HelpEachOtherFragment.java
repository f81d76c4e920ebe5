/*
 * Lists help topics of type "h" from TopicManager, 10 per page, in a ListView with pull-down
 * refresh and pull-up paging, plus a button to post a topic and a detail screen per row.
 * createView keeps one inflated layout; onViewCreated binds the listeners and then loads page 1.
 * initdata replaces infohelpBeen and resets index, while initfreshdata appends the next page to
 * the same list. onActivityResult reloads after a post and removes the clicked row when the detail
 * screen answers 2000. lazyLoad is empty, so loading does not wait for visibility.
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
import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.BaseActivity;
import com.seltadex.fanyu.seltadex.activity.CreatHelpOtherActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.adapter.EachotherAdapter;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class HelpEachOtherFragment extends BaseFragment {
    private View view;
    private ListView lv_help_each_other;
    private MainActivity activity;
    /**
     * Holds the raw items of the latest page received; infohelpBeen is the list the adapter
     * actually shows.
     */
    private List<TopicListRes.InfoBean> HelpEachOther;
    /**
     * Number of the last page asked for. The footer listener raises it first, and a failed page
     * lowers it again.
     */
    private int index = 1;
    private PullToRefresh pullToRefresh_help_eachother;
    private EachotherAdapter adapter;
    private List<TopicListRes.InfoBean> infohelpBeen;
    /**
     * The row index of the last click, kept so that a 2000 result removes that same row.
     */
    private int position;
    /**
     * An empty-state view, shown only when page 1 comes back with no items.
     */
    private RelativeLayout RelativeLayout_help_each_other_fragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    protected void lazyLoad() {

    }
    @Nullable
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // The cached view is returned on recreation, yet onViewCreated still runs each time,
            // rebinding the listeners and reloading page 1.
            view = inflater.inflate(R.layout.fragment_help_each_other,null);
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initlistview must come first, because initdata's callbacks use the views and refresh
        // control it binds.
        initlistview();
        initdata();
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void initdata() {
        // Requests page 1, 10 items, type "h", with an empty last argument.
        TopicManager.getTopicList(1, 10,"h", "", new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                // The screen was left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).hideProgressDialog();
                if (res.getStatus()==1){
                    // Only page 1 decides the empty state; appended pages never change it.
                    if (res.getInfo().size()>0){
                        RelativeLayout_help_each_other_fragment.setVisibility(View.GONE);
                    }else{
                        RelativeLayout_help_each_other_fragment.setVisibility(View.VISIBLE);
                    }
                    HelpEachOther = res.getInfo();
                    index = 1;
                    // A new list is built and filled from the page, and that list receives every
                    // later page.
                    infohelpBeen = new ArrayList<>();
                    for (int i = 0; i < HelpEachOther.size(); i++) {
                        TopicListRes.InfoBean infoBean = HelpEachOther.get(i);
                        infohelpBeen.add(infoBean);
                    }
                    adapter = new EachotherAdapter(getActivity(),infohelpBeen);
                    lv_help_each_other.setAdapter(adapter);
                }
                // The header spinner stops after any answer, including one whose status is not 1.
                pullToRefresh_help_eachother.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Exception ex) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).hideProgressDialog();
                pullToRefresh_help_eachother.onHeaderRefreshComplete();
            }
        });
    }

    private void initlistview() {
        RelativeLayout_help_each_other_fragment = (RelativeLayout)view.findViewById(R.id.RelativeLayout_help_each_other_fragment);
        RelativeLayout rel_send_card_button_help_eachother = (RelativeLayout)view.findViewById(R.id.rel_send_card_button_help_eachother);
        pullToRefresh_help_eachother = (PullToRefresh)view.findViewById(R.id.PullToRefresh_help_eachother);
        pullToRefresh_help_eachother.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // initdata sets index back to 1 once page 1 has come; a failed refresh keeps it.
                initdata();
            }
        });
        pullToRefresh_help_eachother.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // Until a first page has come, nothing is listed and a pull-up loads page 1.
                if (infohelpBeen == null) {
                    initdata();
                    return;
                }
                index++;
                initfreshdata(index);
            }
        });

        rel_send_card_button_help_eachother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,CreatHelpOtherActivity.class);
                startActivityForResult(intent,1000);
            }
        });

        lv_help_each_other = (ListView)view.findViewById(R.id.lv_help_each_other);
        // The row index is both remembered in position and used to take the topic id from
        // infohelpBeen. Request code 2000 is checked in onActivityResult.
        lv_help_each_other.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                position = i;
                Intent intent = new Intent(getActivity(),AssistanceActivity.class);
                int bbsTopic_id = infohelpBeen.get(i).getBbsTopic_id();
                intent.putExtra("BbsTopic_id",bbsTopic_id);
                startActivityForResult(intent,2000);
            }
        });
    }
    /**
     * The parameter shadows the field, so onError has to reach the counter through
     * HelpEachOtherFragment.this.index.
     */
    private void initfreshdata(final int index) {
        TopicManager.getTopicList(index, 10, "h","", new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                // The screen was left before the answer came.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).hideProgressDialog();
                if (res.getStatus()==1){
                    HelpEachOther = res.getInfo();
                    int pagecount = res.getPagecount();
                    Log.i("fdfsdfsdfsdfsdf",""+(pagecount - index));
                    // Example: with pagecount 5, page 5 gives 0 and is appended, while page 6
                    // gives -1 and only shows the toast. The field index stays at 6 in that case.
                    if ((pagecount - index) < 0){
                        Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                        pullToRefresh_help_eachother.onFooterRefreshComplete();
                        // Both the footer and the header are completed, because this path can
                        // finish either kind of pull.
                        pullToRefresh_help_eachother.onHeaderRefreshComplete();
                    }else{
                        for (int i = 0; i < HelpEachOther.size(); i++) {
                            TopicListRes.InfoBean topicinfo = HelpEachOther.get(i);
                            infohelpBeen.add(topicinfo);
                        }
                        // The list is appended in place, so the existing adapter only needs to be
                        // notified.
                        adapter.notifyDataSetChanged();
                        pullToRefresh_help_eachother.onFooterRefreshComplete();
                        pullToRefresh_help_eachother.onHeaderRefreshComplete();
                    }
                } else {
                    // A failure status is handled as a failed request.
                    onError(null);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity)getActivity()).hideProgressDialog();
                // The failed page is asked for again on the next pull-up.
                HelpEachOtherFragment.this.index--;
                pullToRefresh_help_eachother.onFooterRefreshComplete();
                pullToRefresh_help_eachother.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On booleans, & evaluates both sides and gives the same result as &&. Result 1500 from
        // the post screen reloads page 1.
        if (requestCode == 1000 & resultCode == 1500){
            initdata();
        }
        if (requestCode == 2000 & resultCode == 2000){
            // Removes the row at the remembered position, so this relies on the list being
            // unchanged between the click and the result.
            infohelpBeen.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
