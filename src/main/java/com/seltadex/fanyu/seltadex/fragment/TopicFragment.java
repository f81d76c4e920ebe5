/*
 * Lists topics ten per request, with pull-down to reload page 1, pull-up to append the next page,
 * and a button that opens topic creation. createView inflates the view once and calls lazyLoad.
 * When the fragment is prepared and visible, lazyLoad wires the views and requests the current
 * page. initdata's callback hides the host's progress dialog, rebuilds the adapter over the shared
 * infolist and ends both refresh indicators. Tapping a row opens a screen chosen by topic type. A
 * creation screen that returns result code 1500 makes page 1 load again.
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
import android.widget.Toast;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.PullToRefresh;
import com.seltadex.fanyu.seltadex.activity.BaseActivity;
import com.seltadex.fanyu.seltadex.activity.CardDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.CreatTopicActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.activity.TopicDetailActivity;
import com.seltadex.fanyu.seltadex.adapter.TopicFragmentAdapter;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseFragment {

    private View view;
    private ListView lv_topic;
    /**
     * Set by a cast in onAttach, so the host must be a MainActivity; used as the toast's context.
     */
    private MainActivity activity;
    /**
     * Page last asked for; reset to 1 only when a page-1 answer arrives, raised on pull-up,
     * lowered when a pull-up fails.
     */
    private int index =1;
    private RelativeLayout rel_send_card_button;
    private List<TopicListRes.InfoBean> TopicInfo;
    /**
     * The latest page as received; after a page-1 answer it is the same object as infolist.
     */
    private List<TopicListRes.InfoBean> infoTopicBeen;
    private PullToRefresh PullToRefresh_topic;
    /**
     * Rows shown by the list; null until page 1 arrives with status 1, then replaced by each
     * page-1 answer and extended by each pull-up.
     */
    private List<TopicListRes.InfoBean> infolist;
    private boolean ispullup = false;
    private RelativeLayout RelativeLayout_topic_fragment;
    /**
     * Set by createView; lazyLoad does nothing before it, since the views it finds come from the
     * inflated layout.
     */
    private boolean isPrepared;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=(MainActivity) activity;
    }

    @Override
    protected void lazyLoad() {
        // Both isPrepared and the inherited isVisible must be true; otherwise nothing is wired or
        // requested.
        if (!isPrepared || !isVisible) {
            return;
        }
                        // Each pass finds the views again, sets new listeners and asks for the
                        // page the counter holds.
                        initlistview();
                        initsendcard();
                        initdata(index);
    }

    @Override
    public void initdata() {


    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so a later createView returns the same view tree with the list
        // it already shows.
        if (view==null){
            view =inflater.inflate(R.layout.fragment_topic,null);
        }
        isPrepared = true;
        // Called after isPrepared is set, so the first load can happen as soon as the view exists.
        lazyLoad();
        return view;
    }


    /**
     * Asks for one page of ten topics with the fixed arguments "t" and "". The parameter shadows
     * the field, so inside the callback index is the page requested.
     */
    private void initdata(final int index) {
      TopicManager.getTopicList(index, 10, "t", "", new IHttpCallBack<TopicListRes>() {
          @Override
          public void onSuccess(TopicListRes res) {
              // The screen was left before the answer came.
              if (getActivity() == null) {
                  return;
              }
              ((BaseActivity)(TopicFragment.this.getActivity())).hideProgressDialog();
              if (res.getStatus() == 1) {
                  // TopicInfo holds the latest non-empty page. The send button reads Book_id from
                  // its first row, so the button does nothing until a non-empty page has arrived.
                  if (res.getInfo().size() > 0){
                      TopicInfo = res.getInfo();
                      RelativeLayout_topic_fragment.setVisibility(View.GONE);
                  } else if (index == 1) {
                      RelativeLayout_topic_fragment.setVisibility(View.VISIBLE);
                  }

                  // Built fresh for every answer; kept as infolist only for page 1, and for other
                  // pages used only as the loop's bound.
                  infoTopicBeen = new ArrayList<>();
                  if (index == 1) {
                      infolist = infoTopicBeen;
                      // Example: after pages 1 to 3 the counter is 3; a successful refresh sets it
                      // to 1, so the next pull-up asks for page 2.
                      TopicFragment.this.index = 1;
                  }

                  infoTopicBeen.addAll(res.getInfo());

                  // The bound is the copy's size, equal to the page's, so each row of the page is
                  // appended once when ispullup is set.
                  for (int i = 0; i < infoTopicBeen.size(); i++) {
                      TopicListRes.InfoBean topicinfo = res.getInfo().get(i);
                      if (ispullup) {
                          infolist.add(topicinfo);
                      }
                  }

                  TopicFragmentAdapter topicAdapter = new TopicFragmentAdapter(getActivity(), infolist);
                  lv_topic.setAdapter(topicAdapter);
                  // Example: 30 rows after a full page 3 selects row 20, the page's first row; a
                  // page under ten rows selects the position equal to the row count.
                  if (index != 1) {
                      if (res.getInfo().size() < 10) {
                          lv_topic.setSelection(infolist.size());
                      } else {
                          lv_topic.setSelection(infolist.size() - 10);

                      }
                  }

                  if (ispullup) {
                      if (infoTopicBeen.size() < 10) {
                          Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                      }
                  }
                  // Cleared after use; left set, a later page-1 answer would add each row twice,
                  // once by addAll and once by the loop.
                  ispullup = false;
                  topicAdapter.notifyDataSetChanged();
                  // Both indicators are ended whichever gesture started the request.
                  PullToRefresh_topic.onFooterRefreshComplete();
                  PullToRefresh_topic.onHeaderRefreshComplete();
                  // The listener reads infolist at tap time, so it follows rows appended later.
                  lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                      @Override
                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                          TopicListRes.InfoBean infoBean = infolist.get(position);

                          // Only types 1, 2 and 4 open a screen; a row of any other type ignores
                          // the tap.
                          if (infoBean.getTopicType()==1) {

                              Intent intent = new Intent(getContext(), ReviewActivity.class);
                              intent.putExtra("topicid", infoBean.getBbsTopic_id());
                              startActivity(intent);
                          } else if (infoBean.getTopicType()==2){

                              Intent intent = new Intent(getContext(), CardDetailsActivity.class);
                              intent.putExtra("User_Name", infoBean.getUser_Name());
                              intent.putExtra("NickName", infoBean.getNickName());
                              intent.putExtra("UserPhoto", infoBean.getUserPhoto());
                              intent.putExtra("BbsTopic_id", infoBean.getBbsTopic_id());
                              startActivity(intent);
                          } else if (infoBean.getTopicType()==4){

                              Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                              intent.putExtra("Tribe_ID", infoBean.getTribe_ID());
                              intent.putExtra("BbsTopic_id", infoBean.getBbsTopic_id());
                              startActivity(intent);
                          }

                      }
                  });
              } else {
                  // A failure status is handled as a failed request.
                  onError(null);
              }
          }

          @Override
          public void onError(Exception ex) {
              // Same guard as onSuccess: with no host there is no dialog to hide.
              if (getActivity() == null) {
                  return;
              }
              ((BaseActivity)(TopicFragment.this.getActivity())).hideProgressDialog();
              // A failed pull-up is undone, so the next one asks for the same page.
              if (ispullup) {
                  TopicFragment.this.index -= 1;
              }
              ispullup = false;
              PullToRefresh_topic.onFooterRefreshComplete();
              PullToRefresh_topic.onHeaderRefreshComplete();
          }
      });
    }

    private void initsendcard() {
        rel_send_card_button = (RelativeLayout)view.findViewById(R.id.rel_send_card_button);
        rel_send_card_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TopicInfo != null && !TopicInfo.isEmpty()) {
                    Intent intent = new Intent(getActivity(), CreatTopicActivity.class);
                    intent.putExtra("Book_id", TopicInfo.get(0).getBook_id());

                    // Request code 1000 is matched in onActivityResult.
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }

    private void initlistview(){
        RelativeLayout_topic_fragment = (RelativeLayout)view.findViewById(R.id.RelativeLayout_topic_fragment);
        lv_topic = (ListView) view.findViewById(R.id.lv_topic);
        PullToRefresh_topic = (PullToRefresh)view.findViewById(R.id.PullToRefresh_topic);

        PullToRefresh_topic.setOnHeaderRefreshListener(new PullToRefresh.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefresh view) {
                // The page count goes back to 1 once page 1 has come; a failed refresh keeps it.
                initdata(1);
            }
        });

        PullToRefresh_topic.setOnFooterRefreshListener(new PullToRefresh.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefresh view) {
                // Until a first page has come, nothing is listed and a pull-up loads page 1.
                if (infolist != null) {
                    index += 1;
                    ispullup = true;
                }
                initdata(index);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1500 from the creation screen reloads; any other result, such as a
        // cancelled screen, leaves the list as it is.
        if (requestCode == 1000 && resultCode == 1500) {
            // The counter is set to 1 before the request, so later pull-ups continue from page 1
            // even if this reload fails.
            index = 1;
            initdata(index);
        }
    }
}
