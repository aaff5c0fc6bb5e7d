/*
 * Shows a paged order list for the logged-in user and reloads it whenever the fragment resumes or
 * becomes visible. Refresh and load-more gestures set page and call initData, which sends page,
 * status and a page size of 10 to v1/order/list. On page 1 the response replaces the shared list
 * and rebuilds the adapter through setData; on later pages it appends to the list and notifies.
 * page, list, useEmptyView and adapter are the state that all these paths share.
 */
package com.renmeza.newrongzizulin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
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

public class AllFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The backing list is handed to each adapter that setData builds, so appending here and
     * notifying updates the rows without a rebuild.
     */
    private List<OrderModel.DataBeanX.DataBean> list;
    /**
     * The one-based page last requested; it is rolled back by one when a later page fails.
     */
    private int page = 1;
    private boolean useEmptyView = false;
    private LinearLayoutManager linearlayout;
    /**
     * Wraps the adapter whenever useEmptyView is set, showing either the no-orders view or the
     * login prompt when the list is empty.
     */
    private EmptyWrapper wrapper;
    private boolean isFirst = true;
    private OrderOnButtonClick orderOnButtonClick;
    private CommonAdapter<OrderModel.DataBeanX.DataBean> adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement OrderOnButtonClick fails here with
        // ClassCastException.
        orderOnButtonClick = (OrderOnButtonClick) activity;
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allfragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        linearlayout = new LinearLayoutManager(getActivity());
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearlayout);
        list = new ArrayList<>();

        // A pull always restarts at page 1. When logged out, setting useEmptyView before setData
        // makes the rebuilt adapter show the login prompt as its empty view.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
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
        // Only a logged-in user can advance page. When logged out, page stays unchanged and the
        // load-more is finished at once.
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (GlobalConfig.isLogin()) {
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

    @Override
    public void onResume() {
        super.onResume();
        // Each resume triggers the refresh listener, so coming back to this screen reloads page 1.
        smartRefreshLayout.autoRefresh();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {

        Map<String, String> map = new HashMap<>();
        // Ten rows per page; the response handlers treat fewer than 10 returned rows as the last
        // page.
        map.put("per_page", "10");
        map.put("status", "0");
        map.put("page", page + "");
        newGsonRequest<OrderModel> zuLinGsonRequest = new newGsonRequest<>(getActivity(), "v1/order/list", OrderModel.class, map, (response) -> {
            // The view was destroyed (and unbound) while the request was in flight.
            if (smartRefreshLayout == null) {
                return;
            }
            if (response.isSuccess()) {
                useEmptyView = true;
                // Page 1 replaces the list and rebuilds the adapter, so the empty view picks up
                // the current login state.
                if (page == 1) {
                    this.list.clear();
                    this.list.addAll(response.getData().getData());
                    setData();
                    if (response.getData().getData().size() < 10) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    smartRefreshLayout.finishRefresh();
                } else {
                    // A later page with fewer than 10 rows is appended and ends paging. For
                    // example, 7 rows on page 3 stop further load-more, while 10 rows keep it
                    // open.
                    if (response.getData().getData().size() < 10) {
                        list.addAll(response.getData().getData());
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        list.addAll(response.getData().getData());
                        smartRefreshLayout.finishLoadMore();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // useEmptyView is set even when the response is unsuccessful, so the next setData
                // shows an empty view instead of the bare adapter. A failed load-more is asked for
                // again.
                useEmptyView = true;
                if (page > 1) {
                    page--;
                }
                // Both finish calls are made because the same branch handles a failed refresh and
                // a failed load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        }, (error) -> {
            if (smartRefreshLayout == null) {
                return;
            }
            // A network error rolls page back like an unsuccessful response but leaves
            // useEmptyView as it was.
            if (page > 1) {
                page--;
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        });
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setData() {
        // Every call builds a new adapter bound to the same list object.
        adapter = new CommonAdapter<OrderModel.DataBeanX.DataBean>(getActivity(), R.layout.item_order, list) {
            @Override
            protected void convert(ViewHolder holder, OrderModel.DataBeanX.DataBean orderModel, int position) {
                holder.setText(R.id.tv_orderfragment_jine, "借款金额：" + orderModel.getPrice());
                holder.setText(R.id.tv_orderfragment_status, orderModel.getStatusLabel());
                // The status color string comes from the server; Color.parseColor throws
                // IllegalArgumentException if it is not a parsable color.
                holder.setTextColor(R.id.tv_orderfragment_status, Color.parseColor(orderModel.getStatusColor()));
                holder.setText(R.id.tv_orderfragment_shijian, "下单时间：" + TimeUtils.getDateToString(orderModel.getAddtime()));
                holder.setText(R.id.tv_item_order_title, orderModel.getTitle());

                holder.setOnClickListener(R.id.rl_orderfragment, (view) -> {
                    // The detail screen receives the order id as a string, plus the status label
                    // and color to show.
                    Intent intent = RouteBase.getInten(getContext(), "订单详情");
                    intent.putExtra("ids", orderModel.getId() + "");
                    intent.putExtra("text1", orderModel.getStatusLabel());
                    intent.putExtra("text2", orderModel.getStatusColor());
                    startActivity(intent);
                });
            }
        };
        // useEmptyView is false only before any response or logged-out refresh. The empty view is
        // chosen from the login state at the moment setData runs.
        if (useEmptyView) {//已经拿到数据   设置数据
            wrapper = new EmptyWrapper(adapter);
            if (GlobalConfig.isLogin()) {
                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_null, recycleView, false);
                emptyView.findViewById(R.id.tv_orderpage_status2_pinggu).setOnClickListener((view) -> {
                    // The no-orders button passes the tap to the host through OrderOnButtonClick
                    // with true.
                    orderOnButtonClick.onClick(true);
                });
                wrapper.setEmptyView(emptyView);
            } else {
                View loginView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_login, recycleView, false);
                loginView.findViewById(R.id.activity_login).setOnClickListener((view) -> {
                    Intent intent = RouteBase.getInten(getActivity(), "原生登录");
                    // The login screen opens with request code 3; onActivityResult reloads on
                    // result code 3 and ignores the request code.
                    startActivityForResult(intent, 3);
                });
                wrapper.setEmptyView(loginView);
            }
            recycleView.setAdapter(wrapper);
        } else {//为拿到数据设置空数据刷新
            recycleView.setAdapter(adapter);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("1212", isVisibleToUser + "    allfragment    " + getUserVisibleHint());
        //   页面对用户可见时刷新
        if (isVisibleToUser) {
            // The logged-in branch refreshes from page 1 like a pull; before the view exists it
            // asks for the page directly.
            if (GlobalConfig.isLogin()) {
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.autoRefresh();
                } else {
                    initData();
                }
            } else {
                // list is created in onCreateView, so before the view exists the logged-out branch
                // only resets page and useEmptyView.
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
        // Unbinding nulls the bound views, and the response handlers test smartRefreshLayout for
        // exactly that.
        unbinder.unbind();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3 loads the current value of page without resetting it to 1.
        if (resultCode == 3) {
            initData();
        }
    }

    /**
     * Implemented by the host activity; the fragment calls onClick(true) when the button in the
     * empty-order view is tapped.
     */
    public interface OrderOnButtonClick {
        void onClick(boolean isClick);
    }
}
