/*
 * Lists the logged-in user's messages, each row showing a title, a formatted date and the message
 * text. Refresh and load-more gestures drive initData, which sends a GET to v1/message with page,
 * param=all and the user's access token in the query string. Page 1 replaces the list and rebuilds
 * the adapter through setData; later pages append and notify. A login started from the empty-view
 * prompt returns through onActivityResult and restarts the refresh.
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

/**
 * Message list using the same page, useEmptyView and empty-view scheme as AllFragment. It loads
 * when the view is created and on a pull, not on resume.
 */
public class AllMeassageFragment extends Fragment {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    private int page = 1;
    /**
     * The same list object is handed to every adapter that setData builds, so appends followed by
     * notify reach the rows.
     */
    private List<message_modle.DataBean> list;
    /**
     * Stays false until a response or a logged-out refresh; only then does setData wrap the
     * adapter with an empty view.
     */
    private boolean useEmptyView = false;
    private CommonAdapter<message_modle.DataBean> adapter;
    private EmptyWrapper wrapper;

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
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // A pull always restarts at page 1. When logged out, the list is cleared and rebuilt
            // so the login prompt shows as the empty view.
            page = 1;
            if (GlobalConfig.isLogin()) {
                initData();
            } else {
                useEmptyView = true;
                list.clear();
                setData();
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                // page advances only for a logged-in user, since initData reads that user's access
                // token.
                page++;
                initData();
            } else {
                smartRefreshLayout.finishLoadMore();
            }
        });
        MaterialHeader materialHeader = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(materialHeader);
        smartRefreshLayout.setRefreshFooter(classicsFooter);
        return view;
    }

    private void setData() {
        adapter = new CommonAdapter<message_modle.DataBean>(getActivity(), R.layout.item_messages, list) {
            @Override
            protected void convert(ViewHolder holder, message_modle.DataBean meassage, int position) {
                holder.setText(R.id.tv_item_message_result, meassage.getTitle());
                holder.setText(R.id.tv_item_message_date, dateFormat(meassage.getAddtime()));

                holder.setText(R.id.tv_item_message_content, meassage.getMessage());
            }
        };
        if (useEmptyView) {
            wrapper = new EmptyWrapper(adapter);

            if (GlobalConfig.isLogin()) {
                // Logged-in users with no messages see the message placeholder, which has no
                // button.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_meassage, recycleView, false);
                wrapper.setEmptyView(view);
            } else {
                View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                loginView.findViewById(R.id.activity_login).setOnClickListener((view) -> {
                    Intent intent = RouteBase.getInten(getActivity(), "原生登录");
                    // Request code 3 opens the login screen; onActivityResult checks only the
                    // result code.
                    startActivityForResult(intent, 3);
                });
                wrapper.setEmptyView(loginView);
            }
            recycleView.setAdapter(wrapper);
        } else {
            recycleView.setAdapter(adapter);
        }
    }

    /**
     * Converts a timestamp in seconds to milliseconds and formats it as year-month-day in the
     * device's default time zone; for example, 1500000000 becomes 1500000000000 ms before
     * formatting. Each call creates its own SimpleDateFormat, so no formatter is shared between
     * calls.
     */
    public String dateFormat(long time) {
        long millis = time * 1000;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        return formatter.format(date);
    }

    private void initData() {
        // GlobalConfig.getUser() is read while the URL is built, and it is reached only from paths
        // that checked isLogin. The page number goes in the query string, not in a parameter map.
        newGsonRequest<message_modle> zuLinGsonRequest = new newGsonRequest<message_modle>(getActivity(), MyHelp.get_type, "v1/message?page=" + page + "&param=all&access_token=" + GlobalConfig.getUser().getAccess_token(), message_modle.class, null, (response) -> {
            // The screen was left while the request was in flight.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccess()) {
                useEmptyView = true;
                if (page == 1) {
                    this.list.clear();
                    this.list.addAll(response.getData());
                    setData();
                    // Fewer than 10 items on page 1 marks the end, so load-more stops right away.
                    if (response.getData().size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishRefresh();
                } else {
                    // For example, 4 items on page 2 are appended and end paging, while 10 items
                    // keep load-more open.
                    if (response.getData().size() < 10) {
                        list.addAll(response.getData());
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        list.addAll(response.getData());
                        smartRefreshLayout.finishLoadMore();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // useEmptyView is set without calling setData, so the empty view appears only once
                // the adapter is rebuilt by a later refresh. A failed load-more is asked for again.
                useEmptyView = true;
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }, (error) -> {
            // A network error rolls page back so the same page is requested on the next load-more,
            // and it leaves useEmptyView unchanged.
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
            // autoRefresh runs the refresh listener, which now finds the user logged in and loads
            // page 1.
            smartRefreshLayout.autoRefresh();
        }
    }
}
