/*
 * Builds a screen of hot content: an advertisement banner, a horizontal row of hot books and a
 * list of hot book reviews. Each part is filled by its own request once the view exists and the
 * fragment is visible. lazyLoad sets up the views and listeners and sends the three requests;
 * their callbacks fill the adapters, and taps open the book or review screens. A progress dialog
 * shown on first inflation is hidden when the hot books arrive or when any of the three requests
 * fails. The banner rolls while the fragment is resumed and stops when it pauses.
 */
package com.seltadex.fanyu.seltadex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.seltadex.fanyu.seltadex.R;
import com.seltadex.fanyu.seltadex.View.AutoRollLayout;
import com.seltadex.fanyu.seltadex.View.CopyOfMyRecyclerView;
import com.seltadex.fanyu.seltadex.View.MyListView;
import com.seltadex.fanyu.seltadex.View.PullableScrollView;
import com.seltadex.fanyu.seltadex.activity.BaseActivity;
import com.seltadex.fanyu.seltadex.activity.BookDetailsActivity;
import com.seltadex.fanyu.seltadex.activity.MainActivity;
import com.seltadex.fanyu.seltadex.activity.NovelRemitActivity;
import com.seltadex.fanyu.seltadex.activity.ReviewActivity;
import com.seltadex.fanyu.seltadex.adapter.GalleryAdapter;
import com.seltadex.fanyu.seltadex.adapter.HotBookCriticsmAdapter;
import com.seltadex.fanyu.seltadex.bean.RollItem;
import com.seltadex.fanyu.seltadex.databridge.BookManager;
import com.seltadex.fanyu.seltadex.databridge.TeamManager;
import com.seltadex.fanyu.seltadex.databridge.TopicManager;
import com.seltadex.fanyu.seltadex.databridge.model.AdviseRes;
import com.seltadex.fanyu.seltadex.databridge.model.HotBookRes;
import com.seltadex.fanyu.seltadex.databridge.model.TopicListRes;
import com.seltadex.fanyu.seltadex.utils.IHttpCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 书评动态界面
 */

public class BookCriticismFragment extends BaseFragment {


    private int index = 1;
    private AutoRollLayout arl_main_arl;//广告栏
    private CopyOfMyRecyclerView rc_home_fragment;

    private View v;
    private MainActivity activity;
    private MyListView list_hot_book_criticsm;//listview展示
    /**
     * Hot topics from the latest successful topic response; row taps index into it.
     */
    private List<TopicListRes.InfoBean> TopicInfo;
    private PullableScrollView my_pullableScrollView;
    private boolean isPrepared;//是否加载完成
    private GalleryAdapter mAdapter;
    /**
     * Hot books from the latest book response; the gallery adapter and its tap handler both use
     * this list.
     */
    private List<HotBookRes.InfoBean> mDatas;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) activity;
    }

    @Override
    protected void lazyLoad() {

        // Nothing is built until the view exists and the fragment is visible; isVisible is kept by
        // BaseFragment.
        if (!isPrepared||!isVisible){
            return;
        }
        Log.i("gfgfgfgfgfg","1111111111111111111");
        //获取热门推荐书籍数据
        rc_home_fragment = (CopyOfMyRecyclerView) v.findViewById(R.id.rc_home_fragment);

        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal, so the hot books scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_home_fragment.setLayoutManager(linearLayoutManager);
        // Views are looked up before the requests are sent, because the request callbacks use
        // them.
        initview();
        initHotTopic(index);
        initDatas();
        initarlAdvise();
        initallbook();
        //开启广告轮播
        arl_main_arl.setAutoRoll(true);

    }

    @Override
    public void initdata() {
        // Reloads the three lists without setting up the views again, so the views must already
        // exist from lazyLoad.
        initHotTopic(index);
        initDatas();
        initarlAdvise();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once, and the dialog is shown only then; later calls return the same view.
        if (v == null){
            v = inflater.inflate(R.layout.home_fragment, null);
            ((BaseActivity) getActivity()).showProgressDialog("提示", "加载中·····");


        }

        isPrepared = true;
        lazyLoad();
        return v;
    }

    /**
     * 全部书籍按钮点击事件
     */
    private void initallbook() {
        ImageView iv_home_fragment_all_book = (ImageView) v.findViewById(R.id.iv_home_fragment_all_book);
        iv_home_fragment_all_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), NovelRemitActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 初始化界面数据
     */
    private void initDatas() {
        // Requests ten hot books; the response's list becomes mDatas before the row is built.
        BookManager.getHotBookList(10,
                new IHttpCallBack<HotBookRes>() {

                    @Override
                    public void onSuccess(HotBookRes bookRes) {

                        mDatas = bookRes.getInfo();
                        initrecyclerview();

                    }

                    @Override
                    public void onError(Exception ex) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideProgressDialog();
                        }
                    }
                });
    }


    private void initrecyclerview() {
        // A fragment left before the answer came has no activity to show it in.
        if (getActivity() == null) {
            return;
        }
        //构造适配器，并且设置它
        mAdapter = new GalleryAdapter(getActivity(), mDatas);
        // The dialog is hidden here on success. The banner and topic responses hide it only when
        // they fail.
        rc_home_fragment.setAdapter(mAdapter);
        ((BaseActivity) getActivity()).hideProgressDialog();

        //设置条目点击事件
        mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes mDatas, which backs the adapter, so it yields that
                // book's id.
                int Book_id = mDatas.get(position).getBook_id();
                Intent intent = new Intent(getActivity(), BookDetailsActivity.class);
                intent.putExtra("Book_id",Book_id);
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化广告栏
     */
    private void initarlAdvise() {
        // Asks for six advertisements. A positive status turns each one's photo into a banner
        // item, in order. Other statuses leave the banner as it was.
        TeamManager.getAdviseList(6, new IHttpCallBack<AdviseRes>() {


            @Override
            public void onSuccess(AdviseRes res) {
                if (res.getStatus() > 0) {
                    List<AdviseRes.AdviseInfo> list = res.getInfo();
                    List<RollItem> items = new ArrayList<RollItem>();
                    for (AdviseRes.AdviseInfo item : list) {
                        items.add(new RollItem(item.getAdvertPhoto()));
                    }

                    arl_main_arl.setItems(items);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                }
            }
        });
    }

    private void initHotTopic(int index) {

        // Asks for ten hot topics. A status of 1 replaces TopicInfo and sets a new adapter over
        // it; other statuses change nothing.
        TopicManager.getHotTopicList(10, new IHttpCallBack<TopicListRes>() {
            @Override
            public void onSuccess(TopicListRes res) {
                if (res.getStatus() == 1) {
                    TopicInfo = res.getInfo();
                    HotBookCriticsmAdapter hotBookCriticsmAdapter = new HotBookCriticsmAdapter(activity,TopicInfo);
                    list_hot_book_criticsm.setAdapter(hotBookCriticsmAdapter);


                }
            }

            @Override
            public void onError(Exception ex) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                }

            }
        });
    }
    private void initview() {
        arl_main_arl = (AutoRollLayout) v.findViewById(R.id.arl_main_arl);
        list_hot_book_criticsm = (MyListView) v.findViewById(R.id.list_hot_book_criticsm);
        my_pullableScrollView = (PullableScrollView) v.findViewById(R.id.my_PullableScrollView);
        // Starts the scroll view at its top.
        my_pullableScrollView.smoothScrollTo(0, 0);
        list_hot_book_criticsm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Log.i("aaa","aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                // TopicInfo is read at tap time, so it matches the adapter set by the latest topic
                // response.
                TopicListRes.InfoBean infoBean = TopicInfo.get(position);
                int topicid = infoBean.getBbsTopic_id();
                Intent intent = new Intent(getActivity(),ReviewActivity.class);
                intent.putExtra("topicid",topicid);
                Log.i("dfsfsdfds",""+topicid);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first lazyLoad the banner has not been looked up yet, so resume and pause
        // skip it.
        if (arl_main_arl != null) {
            arl_main_arl.setAutoRoll(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止广告轮播
        if (arl_main_arl != null) {
            arl_main_arl.setAutoRoll(false);
        }
    }
}
