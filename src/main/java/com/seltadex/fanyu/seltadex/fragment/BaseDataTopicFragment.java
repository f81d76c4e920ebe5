/*
 * Shows one user's topics as a paged list of ten, loading the first page once the view exists and
 * the fragment is visible. initdata requests a page for the user named in the arguments. Its
 * response handler replaces the list for page 1 or appends to it during a pull-up, then rebuilds
 * the adapter, updates the count heading in the host activity and routes row taps by topic type.
 * The page counter index and the flag ispullup are shared between the pull-to-refresh listeners
 * set in initlistview and that handler: a pull-up raises both before the request, and the handler
 * or the error path settles them again.
 */
package com.seltadex.fanyu.seltadex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.BaseActivity;
import com.seltadex.fanyu.seltadex.activity.BaseDataActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.adapter.BaseDataTopicAdapter;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础资料忠实动态界面
 */

public class BaseDataTopicFragment extends BaseFragment {

    /**
     * Number of the last page requested, starting at 1; a pull-up raises it, and a failed pull-up
     * lowers it again.
     */
    private int index = 1;

    /**
     * Host activity, kept from onAttach; the no-more-data toast is shown on it.
     */
    private BaseDataActivity activity;
    private ListView lv_base_data_topic;
    private PullToRefresh PullToRefresh_lv_base_data_topic;
    /**
     * Set once createView has the inflated view; lazyLoad waits for it.
     */
    private boolean isPrepared;
    private boolean ispullup = false;//判断是不是当前上拉动作

    private View view;
    private TextView base_data_topic_talk;
    /**
     * Topics shown in the list across all loaded pages. Null until a first page arrives, replaced
     * on each page-1 response and appended to on pull-ups.
     */
    private List<TopicListRes.InfoBean> infoBaseDataTopicList;
    /**
     * Empty-state layout, shown when page 1 comes back with no topics.
     */
    private RelativeLayout RelativeLayout_BaseDatatopic;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseDataActivity, or this cast throws ClassCastException.
        this.activity = (BaseDataActivity) activity;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view exists and the fragment is visible; isVisible is kept by
        // BaseFragment. Each time this passes, it resends the current page and sets up the list
        // views and listeners.
        if (isPrepared && isVisible) {
            initdata(index);
            // The request is sent before this looks up the views; the response handler uses the
            // list view, the refresh layout and the empty layout found here.
            initlistview();
        }

    }

    @Override
    public void initdata() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, and later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_base_data_camp, container, false);

        }
        // The count heading belongs to the host activity's layout, not to this fragment's view.
        base_data_topic_talk = (TextView) getActivity().findViewById(R.id.base_data_topic_talk);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 用户基本资料动态界面
     */
    private void initdata(int index) {
        // The fragment must be created with arguments that hold the user name; getArguments()
        // returns null when none were set.
        String user_name = getArguments().getString("User_Name");

            ((BaseActivity) getActivity()).showProgressDialog("提醒", "加载中，请稍等........");

            // Asks for page index with ten topics per page. Inside the callback, index means this
            // parameter, and the field is reached as BaseDataTopicFragment.this.index.
            TopicManager.getNewTopicList(index, 10, user_name, new IHttpCallBack<TopicListRes>() {

                @Override
                public void onSuccess(TopicListRes topicListRes) {
                    // The screen was left before the answer came.
                    if (getActivity() == null) {
                        return;
                    }
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    if (topicListRes.getStatus() == 1) {
                        // The heading shows the total record count in brackets, for example
                        // 动态(23).
                        base_data_topic_talk.setText("动态(" + topicListRes.getRecordCount() + ")");
                        // The empty layout is hidden whenever topics arrive and is shown only when
                        // page 1 is empty; an empty later page leaves it as it is.
                        if (topicListRes.getInfo().size() > 0){
                            RelativeLayout_BaseDatatopic.setVisibility(View.GONE);
                        }else if (index == 1){
                            RelativeLayout_BaseDatatopic.setVisibility(View.VISIBLE);
                        }

                        List<TopicListRes.InfoBean> infoBaseDataTopicBeen = new ArrayList<>();

                        // On page 1 the fresh list becomes the shown list, so a refresh drops
                        // earlier pages. For later pages infoBaseDataTopicBeen stays a local copy
                        // and is not shown.
                        if (index == 1){
                            infoBaseDataTopicList = infoBaseDataTopicBeen;
                            BaseDataTopicFragment.this.index = 1;
                        }
                        infoBaseDataTopicBeen.addAll(topicListRes.getInfo());

                        // During a pull-up each topic is appended to the shown list. On a plain
                        // page-1 load the list already holds them from the addAll above.
                        for (int i = 0;i<topicListRes.getInfo().size();i++) {
                            TopicListRes.InfoBean basedatatopicinfo = topicListRes.getInfo().get(i);
                            if (ispullup) {
                                infoBaseDataTopicList.add(basedatatopicinfo);
                            }
                        }
                        // A new adapter over the whole list is set on every response, and
                        // setAdapter returns the list view to its first row. This is why the
                        // selection is set afterwards for later pages.
                        BaseDataTopicAdapter baseDataTopicAdapter = new BaseDataTopicAdapter(getActivity(),
                                infoBaseDataTopicList);
                        lv_base_data_topic.setAdapter(baseDataTopicAdapter);

                        // After a later page, the list scrolls to where that page begins. With 30
                        // topics after a full third page, the selection is 30 - 10 = 20. A short
                        // page of 4 leaves 24 topics and selects 24, the end of the list.
                        if (index != 1) {
                            if (topicListRes.getInfo().size() < 10) {
                                lv_base_data_topic.setSelection(infoBaseDataTopicList.size());
                            } else {
                                lv_base_data_topic.setSelection(infoBaseDataTopicList.size() - 10);
                            }
                        }
                        // A pull-up that returns fewer than ten topics means the last page was
                        // reached.
                        if (ispullup && topicListRes.getInfo().size() < 10) {
                            Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                        ispullup = false;
                        baseDataTopicAdapter.notifyDataSetChanged();
                        // Both indicators are stopped, whichever gesture started the load.
                        PullToRefresh_lv_base_data_topic.onFooterRefreshComplete();
                        PullToRefresh_lv_base_data_topic.onHeaderRefreshComplete();
                    } else {
                        // A failure status is handled as a failed request.
                        onError(null);
                    }

                    // Set after every response, also after a failure status. The listener reads
                    // the shown list at tap time, so rows appended later are covered.
                    lv_base_data_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            TopicListRes.InfoBean infoBean = infoBaseDataTopicList.get(position);
                            // Topic type 1 opens the review screen, type 4 the topic detail with
                            // its tribe, and type 2 the card details with the poster's name,
                            // nickname and photo. Any other type opens the assistance screen. Each
                            // passes the topic id.
                            if (infoBean.getTopicType() == 1) {
                                Intent intent = new Intent(getContext(), ReviewActivity.class);
                                intent.putExtra("topicid", infoBean.getBbsTopic_id());
                                startActivity(intent);
                            } else if (infoBean.getTopicType() == 4) {
                                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                                intent.putExtra("Tribe_ID",infoBean.getTribe_ID());
                                intent.putExtra("BbsTopic_id",infoBean.getBbsTopic_id());
                                startActivity(intent);
                            } else if (infoBean.getTopicType() == 2) {
                                Intent intent = new Intent(getContext(), CardDetailsActivity.class);
                                intent.putExtra("User_Name", infoBean.getUser_Name());
                                intent.putExtra("NickName", infoBean.getNickName());
                                intent.putExtra("UserPhoto", infoBean.getUserPhoto());
                                intent.putExtra("BbsTopic_id", infoBean.getBbsTopic_id());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), AssistanceActivity.class);
                                int BbsTopic_id = infoBean.getBbsTopic_id();
                                intent.putExtra("BbsTopic_id", BbsTopic_id);
                                startActivity(intent);

                            }
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                    // Skips all work once the fragment has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    // A failed pull-up is undone: the next one asks for the same page, and a
                    // refresh is not appended.
                    if (ispullup) {
                        BaseDataTopicFragment.this.index--;
                        ispullup = false;
                    }
                    PullToRefresh_lv_base_data_topic.onFooterRefreshComplete();
                    PullToRefresh_lv_base_data_topic.onHeaderRefreshComplete();
                }
            });


    }
        /**
         * 初始化listview
         */
        private void initlistview() {
            // Views come from this fragment's inflated view, so createView must have run first.
            RelativeLayout_BaseDatatopic = (RelativeLayout) view.findViewById(R.id.RelativeLayout_BaseDatatopic);
            lv_base_data_topic = (ListView) view.findViewById(R.id.lv_base_data_topic);
            PullToRefresh_lv_base_data_topic = (PullToRefresh) view.findViewById(R.id.PullToRefresh_lv_base_data_topic);
            PullToRefresh_lv_base_data_topic.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {

                @Override
                public void onHeaderRefresh(PullToRefresh view) {
                // 下拉刷新操作
                // The page count goes back to 1 once page 1 has come; a failed refresh keeps it.
                initdata(1);
            }
        });

        //上拉加载更多
        PullToRefresh_lv_base_data_topic.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh (PullToRefresh view){
                // 上拉加载操作
                // Until a first page has come, nothing is listed and a pull-up loads page 1.
                if (infoBaseDataTopicList != null) {
                    index++;
                    // This flag makes the response append to the list rather than replace it. It
                    // is cleared once the response has come, or the request has failed.
                    ispullup = true;
                }
                // With no list yet, this reloads the current page as a fresh load, not as an
                // append.
                initdata(index);

            }
        });


    }

}
