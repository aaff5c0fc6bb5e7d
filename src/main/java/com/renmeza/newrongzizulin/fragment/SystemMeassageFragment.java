/*
 * Shows the system messages as a paged pull-to-refresh list fetched from v1/message with
 * param=system. Gestures from the SmartRefreshLayout drive initData: refresh resets page to 1,
 * load-more advances it, and signed-out users get the login prompt with no request sent. The
 * Volley callback replaces or extends the shared list, calls setData only for page 1 so the
 * adapter and its empty view are rebuilt, and finishes refresh or load-more. list is created in
 * onCreateView, so that must come before any request.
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

public class SystemMeassageFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared by every adapter instance; cleared for page 1 or a signed-out refresh and appended to
     * for later pages.
     */
    private List<message_modle.DataBean> list;
    private CommonAdapter<message_modle.DataBean> adapter;
    private EmptyWrapper wrapper;
    /**
     * Page sent to the server, starting at 1; it is raised before a load-more request and lowered
     * again when a page above 1 fails.
     */
    private int page = 1;
    /**
     * While false, setData uses the plain adapter with no empty view; the class only ever sets it
     * to true, on any reply or a signed-out refresh.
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
        list = new ArrayList<message_modle.DataBean>();
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Set before checking login, so paging restarts from page 2 after every refresh.
            page = 1;
                if (GlobalConfig.isLogin()) {
                    initData();
                } else {
                    // Signed out: skip the request, drop the rows and show the wrapper, whose empty
                    // view is the login prompt.
                    useEmptyView = true;
                    list.clear();
                    setData();
                    smartRefreshLayout.finishRefresh();
                }
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
                // The page only advances when a request actually goes out, which needs a signed-in
                // user; otherwise the load-more is finished at once.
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
     * Creates a fresh adapter bound to the shared list each time it runs, which is on a page-1
     * result and on a signed-out refresh. With useEmptyView set it wraps the adapter, picking the
     * empty view from the login state now: a message placeholder if signed in, else a login prompt
     * whose button opens the login screen.
     */
    private void setData() {
        adapter = new CommonAdapter<message_modle.DataBean>(getActivity(), R.layout.item_messages, list) {
            @Override
            protected void convert(ViewHolder holder, message_modle.DataBean meassage, int position) {
                holder.setText(R.id.tv_item_message_result, meassage.getTitle());
                // The seconds timestamp in addtime is rendered as a date by dateFormat.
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
                    // Starts login with request code 3; onActivityResult compares the result code,
                    // not this one, with 3.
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
     * Seconds times 1000 give the milliseconds Date expects, formatted in the default time zone:
     * 172800 gives 172,800,000 ms, which is 1970-01-03 in UTC.
     */
    public String dateFormat(long time) {
        long millis = time * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    private void initData() {

        // Builds the GET request with page and access token in the URL; it needs a signed-in user,
        // which the listeners check before calling.
        newGsonRequest<message_modle> zuLinGsonRequest = new newGsonRequest<message_modle>(
                getActivity(), MyHelp.get_type, "v1/message?page=" + page + "&param=system&access_token=" + GlobalConfig.getUser().getAccess_token(),
                message_modle.class, null, response -> {
                    // The screen was left while the request was in flight.
                    if (getActivity() == null) {
                        return;
                    }
                    if (response.isSuccess()) {
                        useEmptyView = true;
                        // Replaces the rows and calls setData so the wrapper, if used, can show
                        // its empty view for an empty first page.
                        if (page == 1) {
                            list.clear();
                            list.addAll(response.getData());
                            setData();
                            // Pages hold at most 10 rows here: a first page of 3 rows means there
                            // is nothing more to load.
                            if (response.getData().size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                            smartRefreshLayout.finishRefresh();
                        } else {
                            // 10 or more rows keep load-more open for the next page, while a short
                            // page such as 6 rows marks the end.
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
                        // On a failed response the next setData will use the empty view. Both
                        // refresh and load-more are finished, since either may be pending; a failed
                        // load-more page is asked for again next time.
                        useEmptyView = true;
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                }, error -> {
            // Network errors end the spinners and step back a failed load-more page; list and
            // useEmptyView are left unchanged.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        // The request runs on the app's shared Volley queue; both callbacks fire later.
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the login prompt's login answers 3 (as in AllFragment): load the list again
        if (resultCode == 3) {
            // Repeats the refresh flow: a signed-in user now gets page 1 loaded, anyone else the
            // login prompt again.
            smartRefreshLayout.autoRefresh();
        }
    }
}
