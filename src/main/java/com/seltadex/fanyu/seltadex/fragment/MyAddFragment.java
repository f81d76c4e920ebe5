/*
 * Shows a paged list of topics fetched ten rows at a time from TopicManager.getMyJoinTopicList.
 * Pull-down reloads page 1, pull-up adds the next page, and tapping a row opens a screen chosen by
 * the row's topic type. onViewCreated binds the widgets and then loads the first page, and both
 * pull gestures lead into initdata. The callback of initdata rebuilds the adapter over
 * infoAdd_Topic_list, scrolls to any new rows and stops the refresh indicators. The fields index,
 * ispullup and infoAdd_Topic_list carry state from a gesture to the answer of its request.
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
import com.seltadex.fanyu.seltadex.activity.AssistanceActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.TopicActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.adapter.TopicAdapter;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.TopicRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyAddFragment extends Fragment {

    /**
     * Empty-state view: shown when page 1 comes back with no rows, and hidden whenever any page
     * comes back with rows.
     */
    private RelativeLayout RelativeLayout_myadd_topic;
    private ListView lv_item_my_add_topic;
    private PullToRefresh PullToRefresh_lv_item_my_add_topic;
    private View view;
    private TopicActivity activity;
    /**
     * True only from a pull-up until its response, or its failure; it decides whether the rows of
     * a later page are appended.
     */
    private boolean ispullup = false;
    /**
     * Rows the adapter shows. It is null until a page 1 answer succeeds. Each page 1 answer
     * replaces it with a new list, and each pull-up answer appends to it; item clicks index into
     * it by list position.
     */
    private List<TopicRes.InfoBean> infoAdd_Topic_list;
    /**
     * 1-based number of the last page requested. A page 1 answer resets it to 1, pull-up increments
     * it and a failed pull-up takes it back.
     */
    private int index = 1;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a TopicActivity. The host is kept
        // as the context for the toast.
        this.activity = (TopicActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initview looks up its widgets through it.
        view = inflater.inflate(R.layout.fragment_my_add_topic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets are bound before the first request is made, since its callback writes to them.
        initview();
        // On first creation index is 1, so this load replaces the list instead of appending to it.
        initdata(index);
    }

    private void initview() {
        RelativeLayout_myadd_topic = (RelativeLayout)view.findViewById(R.id.RelativeLayout_myadd_topic);
        lv_item_my_add_topic = (ListView)view.findViewById(R.id.lv_item_my_add_topic);
        PullToRefresh_lv_item_my_add_topic = (PullToRefresh)view.findViewById(R.id.PullToRefresh_lv_item_my_add_topic);
        PullToRefresh_lv_item_my_add_topic.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // The page count goes back to 1 once page 1 has come; a failed refresh keeps it.
                initdata(1);
            }
        });
        PullToRefresh_lv_item_my_add_topic.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // Until a first page has come, nothing is listed and a pull-up loads page 1.
                if (infoAdd_Topic_list != null) {
                    index++;
                    ispullup=true;
                }
                initdata(index);
            }
        });
    }

    private void initdata(int index) {
        // Asks for page index with 10 rows. The same 10 is the short-page test and the scroll
        // offset used in the callback.
        TopicManager.getMyJoinTopicList(index,10, new IHttpCallBack<TopicRes>() {
            @Override
            public void onSuccess(TopicRes topicRes) {
                    // A status other than 1 is handled as a failed request.
                    if (topicRes.getStatus()==1) {
                        //显示隐藏空数据页面
                        if (topicRes.getInfo().size()>0){
                            RelativeLayout_myadd_topic.setVisibility(View.GONE);
                        }else {
                            // An empty later page leaves the empty-state view as it is, because
                            // earlier rows are still listed.
                            if(index==1) {
                                RelativeLayout_myadd_topic.setVisibility(View.VISIBLE);
                            }

                        }
                        // This new list becomes the field only for page 1, where addAll below
                        // fills it. On later pages it is filled and then dropped, and rows reach
                        // the field only through the loop.
                        List<TopicRes.InfoBean> infoAddTopicBeen=new ArrayList<TopicRes.InfoBean>();
                        if(index==1){
                            infoAdd_Topic_list=infoAddTopicBeen;
                            MyAddFragment.this.index = 1;
                        }
                        infoAddTopicBeen.addAll(topicRes.getInfo());
                        for(int i=0;i<topicRes.getInfo().size();i++){
                            TopicRes.InfoBean AddTopicinfo = topicRes.getInfo().get(i);
                            // Rows are appended only for a pull-up; a page 1 answer is already in
                            // the field through the list assigned above.
                            if (ispullup){
                                infoAdd_Topic_list.add(AddTopicinfo);
                            }

                        }
                            // A new adapter is built over the same field list on every answer.
                            TopicAdapter topicadapter=new TopicAdapter(getActivity(),infoAdd_Topic_list);
                            lv_item_my_add_topic.setAdapter(topicadapter);
                            // After a later page, the list scrolls to the first new row: 10 new
                            // rows making 20 in all select 20 - 10 = 10. A short page of 4 rows
                            // making 24 selects 24, the end of the list.
                            if(index!=1) {
                                if (topicRes.getInfo().size() < 10) {
                                    lv_item_my_add_topic.setSelection(infoAdd_Topic_list.size());
                                } else {
                                    lv_item_my_add_topic.setSelection(infoAdd_Topic_list.size() - 10);
                                }
                            }
                            //没有数据时显示该toast
                            if ((ispullup)&&(topicRes.getInfo().size()<10)){
                                Toast.makeText(activity,"没有更多数据了",Toast.LENGTH_SHORT).show();
                            }
                            // Cleared here so that the next answer is not appended unless another
                            // pull-up sets it.
                            ispullup = false;
                            topicadapter.notifyDataSetChanged();
                            // Both indicators are stopped, because this one callback serves the
                            // header gesture and the footer gesture.
                            PullToRefresh_lv_item_my_add_topic.onFooterRefreshComplete();
                            PullToRefresh_lv_item_my_add_topic.onHeaderRefreshComplete();
                            // Set again after every answer. It reads the field at tap time, so it
                            // also sees rows appended later.
                            lv_item_my_add_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                    TopicRes.InfoBean infoBean = infoAdd_Topic_list.get(position);
                                    //根据topicType值,决定打开哪个activity
                                    switch (infoBean.getTopicType()) {
                                        case 1:
                                            Intent intent = new Intent(getContext(), ReviewActivity.class);
                                            int bbsTopic_id = infoBean.getBbsTopic_id();
                                            intent.putExtra("topicid", bbsTopic_id);
                                            startActivity(intent);
                                            break;
                                        case 2:
                                            // The card screen also receives the row's user name,
                                            // nickname and photo.
                                            Intent intent1 = new Intent(getContext(), CardDetailsActivity.class);
                                            String userPhoto = infoBean.getUserPhoto();
                                            String user_name = infoBean.getUser_Name();
                                            String nickName = infoBean.getNickName();
                                            int bbsTopic_id2 = infoBean.getBbsTopic_id();
                                            intent1.putExtra("User_Name", user_name);
                                            intent1.putExtra("NickName", nickName);
                                            intent1.putExtra("UserPhoto", userPhoto);
                                            intent1.putExtra("BbsTopic_id", bbsTopic_id2);
                                            startActivity(intent1);
                                            break;
                                        case 3:
                                            Intent intent2 = new Intent(getContext(), AssistanceActivity.class);
                                            intent2.putExtra("BbsTopic_id", infoBean.getBbsTopic_id());
                                            startActivity(intent2);
                                            break;
                                        case 4:
                                            // The detail screen also receives the row's Tribe_ID,
                                            // sent as a long extra.
                                            Intent intent3 = new Intent(getContext(), TopicDetailActivity.class);
                                            int BbsTopic_id = infoBean.getBbsTopic_id();
                                            long tribe_ID = infoBean.getTribe_ID();
                                            intent3.putExtra("Tribe_ID", tribe_ID);
                                            intent3.putExtra("BbsTopic_id", BbsTopic_id);
                                            startActivity(intent3);
                                            break;
                                    }
                                }
                            });

                        topicadapter.notifyDataSetChanged();
                } else {
                    // onError does not read its argument, so null is passed.
                    onError(null);
                }
            }

            @Override
            public void onError(Exception ex) {
                // A failed request stops the indicators and undoes a pull-up, so the next one asks
                // for the same page; the rows already shown stay.
                if (ispullup) {
                    MyAddFragment.this.index--;
                    ispullup = false;
                }
                PullToRefresh_lv_item_my_add_topic.onFooterRefreshComplete();
                PullToRefresh_lv_item_my_add_topic.onHeaderRefreshComplete();
            }
        });
    }
}
