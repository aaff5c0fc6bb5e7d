/*
 * Shows a paged list of orders fetched with status "1" inside a pull-to-refresh layout.
 * onCreateView binds the views and installs the refresh and load-more listeners. onResume and
 * setUserVisibleHint start a refresh, which resets page and calls initData to queue a request on
 * MyApp.volleyQueue. The response callback replaces the shared list on page 1 or appends to it on
 * later pages, then closes the refresh or load-more indicator. setData rebuilds the adapter over
 * that list. Once useEmptyView is true, it wraps the adapter so an empty list shows either an
 * order prompt wired to the host activity or a login link.
 */
package com.renmeza.newrongzizulin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.OrderModel;
import com.renmeza.newrongzizulin.utils.TimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentedFagment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page sent with each request: refresh sets it to 1, load-more adds one, and a failed
     * page above 1 is stepped back by one.
     */
    private int page = 1;
    private CommonAdapter<OrderModel.DataBeanX.DataBean> adapter;
    /**
     * Created in onCreateView, so null before the first view exists; every adapter reads this same
     * list, and the callbacks change it in place.
     */
    private List<OrderModel.DataBeanX.DataBean> list;
    /**
     * Set true by the logged-out paths and by every initData response except the error callback,
     * and never set back to false.
     */
    private boolean useEmptyView = false;
    private EmptyWrapper wrapper;
    Unbinder unbinder;

    /**
     * The host activity must implement this; on1Click(true) is called from the button in the
     * empty-order view.
     */
    public interface Order1OnButtonClick {
        void on1Click(boolean isClick);
    }

    private Order1OnButtonClick orderOnButtonClick;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host activity does not implement Order1OnButtonClick.
        orderOnButtonClick = (PaymentedFagment.Order1OnButtonClick) activity;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allfragment, container, false);
        // Must run before recycleView or smartRefreshLayout is used below; unbind later sets both
        // back to null.
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity());
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearlayout);
        // A new empty list for each view creation; setData passes it to every adapter it builds.
        list = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1. When logged out, no request is sent; the
                // adapter is rebuilt around the emptied list to show the login prompt.
                page = 1;
                if (GlobalConfig.isLogin()) {
                    initData();
                } else {
                    useEmptyView = true;
                    list.clear();
                    setData();
                    smartRefreshLayout.finishRefresh();

                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When logged out, the footer is closed at once and page is left unchanged.
                if (GlobalConfig.isLogin()) {
                    page++;
                    initData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs the refresh listener set above, so each return to this screen reloads
        // from page 1.
        smartRefreshLayout.autoRefresh();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        // The callbacks read page when the answer arrives, not when the request is sent, so a page
        // change in between decides which branch runs.
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        // Ten per page matches the size < 10 checks below: a shorter page is taken as the last
        // one.
        map.put("per_page", "10");
        map.put("page", page + "");
        newGsonRequest zuLinGsonRequest = new newGsonRequest<OrderModel>(
                getActivity(),
                "v1/order/list",
                OrderModel.class,
                map,
                response -> {
                    // The view was destroyed (and unbound) while the request was in flight.
                    if (smartRefreshLayout == null) {
                        return;
                    }
                    if (response.isSuccess()) {

                        useEmptyView = true;
                        // Page 1 replaces the list and builds a new adapter through setData.
                        // Example: if 7 orders come back, the list holds 7 and the footer is set
                        // to no more data; 10 orders would leave load-more open.
                        if (page == 1) {
                            list.clear();
                            list.addAll(response.getData().getData());
                            setData();
                            if (response.getData().getData().size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            adapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();

                        } else {
                            // Later pages append to the list and notify the current adapter.
                            // Example: after three full pages (30 items), a fourth page of 4 gives
                            // 34 items and ends loading.
                            if (response.getData().getData().size() < 10) {
                                list.addAll(response.getData().getData());
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                adapter.notifyDataSetChanged();
                            } else {
                                list.addAll(response.getData().getData());
                                smartRefreshLayout.finishLoadMore();
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // On an unsuccessful response, both indicators are closed whichever one
                        // started the request, and the list is left as it was. A failed load-more
                        // page is asked for again next time.
                        useEmptyView = true;
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();


                    }
                },
                error -> {
                    // On a request error, useEmptyView is left as it was, unlike the
                    // unsuccessful-response branch; page and both indicators are handled the same
                    // way.
                    if (smartRefreshLayout == null) {
                        return;
                    }
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                });


        // The request runs in the background, and its callbacks may arrive after the view is
        // destroyed; that is why both start with the null check.
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setData() {


        // A new adapter is built on each call and set on the RecyclerView below, replacing the
        // previous one.
        adapter = new CommonAdapter<OrderModel.DataBeanX.DataBean>(getActivity(), R.layout.item_order, list) {


            @Override
            protected void convert(ViewHolder holder, final OrderModel.DataBeanX.DataBean orderModel, int position) {
                holder.setText(R.id.tv_orderfragment_jine, "借款金额：" + orderModel.getPrice());
                holder.setText(R.id.tv_orderfragment_status, orderModel.getStatusLabel());
                // parseColor throws IllegalArgumentException if the status color string is not a
                // form it accepts, such as #RRGGBB.
                holder.setTextColor(R.id.tv_orderfragment_status, Color.parseColor(orderModel.getStatusColor()));
                holder.setText(R.id.tv_orderfragment_shijian, "下单时间：" + TimeUtils.getDateToString(orderModel.getAddtime()));
                holder.setText(R.id.tv_item_order_title, orderModel.getTitle());
                holder.setOnClickListener(R.id.rl_orderfragment, view -> {
                    // The detail screen gets the id as a string plus the status label and color,
                    // and is started for a result with request code 99.
                    Intent intent = RouteBase.getInten(getContext(), "订单详情");
                    intent.putExtra("ids", "" + orderModel.getId());
                    intent.putExtra("text1", orderModel.getStatusLabel());
                    intent.putExtra("text2", orderModel.getStatusColor());
                    startActivityForResult(intent, 99);
                });


            }

        };

        // Which placeholder is used depends on login state when setData runs, not when the data
        // was fetched.
        if (useEmptyView) {

            wrapper = new EmptyWrapper<>(adapter);
            if (GlobalConfig.isLogin()) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_null, recycleView, false);
                v.findViewById(R.id.tv_orderpage_status2_pinggu).setOnClickListener(view -> {
                    Log.d("aaa", "1111");
                    // Goes through the listener taken in onAttach, so the host activity decides
                    // what happens.
                    orderOnButtonClick.on1Click(true);
                });
                wrapper.setEmptyView(v);
            } else {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                v.findViewById(R.id.activity_login).setOnClickListener(view -> {
                    startActivity(RouteBase.getInten(getActivity(), "原生登录"));
                });
                wrapper.setEmptyView(v);
            }
            recycleView.setAdapter(wrapper);

        } else {
            recycleView.setAdapter(adapter);

        }


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("1212", isVisibleToUser + "    paymentedfragment");
        // Runs when the pager shows or hides this tab. When logged in, it refreshes from page 1
        // like a pull (asking directly before the view exists). When logged out, it clears the
        // list to show the login prompt, which is skipped while list is still null.
        if (isVisibleToUser) {
            if (GlobalConfig.isLogin()) {
                if (smartRefreshLayout != null) {
                    // The refresh listener checks login state again before it requests.
                    smartRefreshLayout.autoRefresh();
                } else {
                    // Without a view, the request still goes out with the current page, and a
                    // response that arrives while smartRefreshLayout is null is dropped.
                    initData();
                }
            } else {
                page = 1;
                useEmptyView = true;
                if (list != null) {
                    list.clear();
                    setData();
                }

            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null; page and useEmptyView keep their values, and list is
        // replaced on the next onCreateView.
        unbinder.unbind();
    }
}
