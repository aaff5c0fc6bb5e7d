/*
 * Shows the signed-in user's personal messages as a pull-to-refresh, load-more list, filled page
 * by page from v1/message with param=personal. A refresh sets page to 1 and calls initData, a
 * load-more raises page and calls initData, and while nobody is signed in neither gesture sends a
 * request. initData queues a Volley request whose callback fills the shared list, then rebuilds
 * the adapter through setData on page 1 or only notifies it on later pages, and ends the spinner.
 * onCreateView must run first because it creates list.
 */
package com.renmeza.newrongzizulin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.message_modle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalMeassageFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The one list behind every adapter setData builds; page 1 and a signed-out refresh clear it,
     * and later pages append to it.
     */
    private List<message_modle.DataBean> list;
    private CommonAdapter<message_modle.DataBean> adapter;
    private EmptyWrapper wrapper;
    /**
     * One-based page number put into the request URL; refresh sets it to 1, load-more adds 1
     * before sending, and a failure on a page above 1 takes it back down.
     */
    private int page = 1;
    /**
     * Starts false, so setData installs the bare adapter; every assignment in this class sets it
     * to true, after which setData always wraps the adapter in an EmptyWrapper.
     */
    private boolean useEmptyView = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allfragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity());
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearlayout);
        list = new ArrayList<>();

        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Reset before the login check so the first load-more after any refresh asks for page
            // 2.
            page = 1;
                if (GlobalConfig.isLogin()) {
                    initData();
                } else {
                    // Signed out: nothing is fetched, the rows are dropped, and the wrapper is used
                    // so the login prompt fills the empty view.
                    useEmptyView = true;
                    list.clear();
                    setData();
                    smartRefreshLayout.finishRefresh();
                }
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                // While signed out, load-more sends nothing, the page number stays put and the
                // load-more is finished at once.
                page++;
                initData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        return view;
    }

    /**
     * Builds a new CommonAdapter over the shared list on each call, which happens on a page-1
     * result and on a signed-out refresh; later pages keep the adapter and only notify it. The
     * empty view is chosen by the login state at call time: the message placeholder when signed
     * in, the login prompt otherwise.
     */
    private void setData() {
        adapter = new CommonAdapter<message_modle.DataBean>(getActivity(), R.layout.item_messages, list) {
            @Override
            protected void convert(ViewHolder holder, message_modle.DataBean meassage, int position) {
                holder.setText(R.id.tv_item_message_result, meassage.getTitle());
                // addtime is treated as seconds since the epoch and shown through dateFormat.
                holder.setText(R.id.tv_item_message_date, dateFormat(meassage.getAddtime()));
                holder.setText(R.id.tv_item_message_content, meassage.getMessage());
            }
        };
        if (useEmptyView) {
            wrapper = new EmptyWrapper(adapter);
            if (GlobalConfig.isLogin()) {
                wrapper.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_meassage, recycleView, false));
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                (view.findViewById(R.id.activity_login)).setOnClickListener((view1 -> {
                    Intent intent = RouteBase.getInten(getActivity(), "原生登录");
                    // Request code 3; onActivityResult checks for result code 3, not for this
                    // request code.
                    startActivityForResult(intent, 3);
                }));
                wrapper.setEmptyView(view);
            }
            recycleView.setAdapter(wrapper);
        } else {
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Multiplies seconds by 1000 to get milliseconds and formats the day in the device's default
     * time zone; for example 86400 becomes 86,400,000 ms, shown as 1970-01-02 when that zone is
     * UTC.
     */
    public String dateFormat(long time) {
        long millis = time * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    private void initData() {
        // GET request for the current page with the access token in the query; getUser must return
        // a user, which both callers check through isLogin first.
        newGsonRequest<message_modle> zuLinGsonRequest = new newGsonRequest<message_modle>(
                getActivity(), MyHelp.get_type, "v1/message?page=" + page + "&param=personal&access_token=" + GlobalConfig.getUser().getAccess_token(),
                message_modle.class, null, response -> {
                    // The screen was left while the request was in flight.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        useEmptyView = true;
                        // Page 1 replaces the rows and rebuilds the adapter, so the EmptyWrapper
                        // now in use shows its empty view when the server sends no rows.
                        if (page == 1) {
                            list.clear();
                            list.addAll(response.getData());
                            setData();
                            // Fewer than 10 rows marks the last page: with 7 rows the footer
                            // switches to no more data and load-more stops.
                            if (response.getData().size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // A full page of 10 or more rows only finishes the load so another can
                            // follow; for example 4 rows on page 3 end paging.
                            if (response.getData().size() < 10) {
                                list.addAll(response.getData());
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                list.addAll(response.getData());
                                smartRefreshLayout.finishLoadMore();
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A failed response still turns on the empty view for later setData calls.
                        // Both spinners are stopped because either gesture may have sent this
                        // request; a failed load-more page is asked for again next time.
                        useEmptyView = true;
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                }, error -> {
            // Network errors stop the spinners and step back a failed load-more page; list and
            // useEmptyView keep their values.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the login prompt's login answers 3 (as in AllFragment): load the list again
        if (resultCode == 3) {
            // Runs the refresh listener again: if the user is now signed in it requests page 1 and
            // rebuilds the adapter, otherwise it shows the login prompt again.
            smartRefreshLayout.autoRefresh();
        }
    }
}
