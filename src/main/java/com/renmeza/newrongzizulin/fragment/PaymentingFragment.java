/*
 * Shows a paged list of orders fetched with status "99" in a pull-to-refresh layout. onCreateView
 * binds the views and sets the refresh and load-more listeners. onResume and setUserVisibleHint
 * start a refresh, and initData queues one request per page on MyApp.volleyQueue. Its callback
 * fills or extends the shared list and closes the matching indicator, while setData rebuilds the
 * adapter. Once useEmptyView is set, setData adds an empty view that either calls the host
 * activity through Order2OnButtonClick or opens login. page, list and useEmptyView are shared by
 * all these callbacks.
 */
package com.renmeza.newrongzizulin.fragment;

import android.app.Activity;
import android.content.Context;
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

public class PaymentingFragment extends Fragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number sent with each request, starting at 1; load-more increments it, and a failed
     * page above 1 is undone.
     */
    private int page = 1;
    private CommonAdapter<OrderModel.DataBeanX.DataBean> adapter;
    /**
     * Null until onCreateView creates it, which is why setUserVisibleHint checks it before
     * clearing.
     */
    private List<OrderModel.DataBeanX.DataBean> list;
    /**
     * Once true it stays true: only the logged-out paths and the non-error responses set it, and
     * nothing clears it.
     */
    private boolean useEmptyView = false;
    private EmptyWrapper wrapper;
    Unbinder unbinder;

    /**
     * Must be implemented by the host activity; the button in the empty-order view calls
     * on2Click(true).
     */
    public interface Order2OnButtonClick {
        void on2Click(boolean isClick);
    }

    private Order2OnButtonClick order2OnButtonClick;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the activity lacks Order2OnButtonClick.
        order2OnButtonClick = (Order2OnButtonClick) activity;
    }

    /**
     * The support Fragment's onAttach(Context) calls onAttach(Activity) above when a host activity
     * exists, so this super call is what sets order2OnButtonClick.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allfragment, container, false);
        // Binding fills recycleView and smartRefreshLayout, which the code below uses at once.
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearlayout = new LinearLayoutManager(getActivity());
        linearlayout.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearlayout);
        list = new ArrayList<>();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every refresh starts again from page 1; when logged out, no request is made and
                // the emptied list is redrawn with the login prompt.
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
                // Load-more only advances the page and fetches when logged in; otherwise it is
                // finished at once.
                if (GlobalConfig.isLogin()) {
                    page++;
                    initData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
        // Header without the Bezier wave, and a footer that moves with the content while loading
        // more.
        MaterialHeader header = new MaterialHeader(getActivity()).setShowBezierWave(false);
        ClassicsFooter footer = new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        smartRefreshLayout.setRefreshHeader(header);
        smartRefreshLayout.setRefreshFooter(footer);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers the refresh listener above, so each resume reloads from page 1.
        smartRefreshLayout.autoRefresh();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "99");
        // Ten items per request; the size < 10 checks below treat a shorter page as the end.
        map.put("per_page", "10");
        // page is copied into the request here, but the callbacks below compare against the field
        // as it is when the answer arrives.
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
                        // First page: the list is replaced and setData builds a fresh adapter.
                        // Example: with 0 orders the list stays empty, so the empty view shows and
                        // the footer reports no more data.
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
                            // Later pages only append. Example: with 20 items loaded, a page of 10
                            // gives 30 and keeps load-more open, while a page of 3 gives 23 and
                            // ends it.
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
                        // On an unsuccessful response, both refresh and load-more are finished and
                        // the list is kept; a failed load-more page is asked for again next time.
                        useEmptyView = true;
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();


                    }
                },
                error -> {
                    // Errors keep useEmptyView unchanged, step page back like the unsuccessful
                    // branch, and close both indicators.
                    if (smartRefreshLayout == null) {
                        return;
                    }
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                });


        // Sent asynchronously; the callbacks run later, possibly after onDestroyView.
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void setData() {


        // Each call makes a new adapter over list and sets it on the RecyclerView, dropping the
        // old one.
        adapter = new CommonAdapter<OrderModel.DataBeanX.DataBean>(getActivity(), R.layout.item_order, list) {


            @Override
            protected void convert(ViewHolder holder, final OrderModel.DataBeanX.DataBean orderModel, int position) {
                holder.setText(R.id.tv_orderfragment_jine, "借款金额：" + orderModel.getPrice());
                holder.setText(R.id.tv_orderfragment_status, orderModel.getStatusLabel());
                // parseColor needs a color string it accepts, such as #RRGGBB, and throws
                // IllegalArgumentException otherwise.
                holder.setTextColor(R.id.tv_orderfragment_status, Color.parseColor(orderModel.getStatusColor()));
                holder.setText(R.id.tv_orderfragment_shijian, "下单时间：" + TimeUtils.getDateToString(orderModel.getAddtime()));
                holder.setText(R.id.tv_item_order_title, orderModel.getTitle());
                holder.setOnClickListener(R.id.rl_orderfragment, view -> {
                    Intent intent = RouteBase.getInten(getContext(), "订单详情");
                    intent.putExtra("ids", "" + orderModel.getId());
                    intent.putExtra("text1", orderModel.getStatusLabel());
                    intent.putExtra("text2", orderModel.getStatusColor());
                    // Started with startActivity, so no result comes back to this fragment.
                    startActivity(intent);

                });


            }
        };
        // The empty view is attached through EmptyWrapper only once useEmptyView is set. Before
        // that, an empty list shows nothing.
        if (useEmptyView) {
            wrapper = new EmptyWrapper<>(adapter);
            if (GlobalConfig.isLogin()) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_null, recycleView, false);
                v.findViewById(R.id.tv_orderpage_status2_pinggu).setOnClickListener(view -> {
                    // Delegates to the host activity through the listener from onAttach(Activity).
                    order2OnButtonClick.on2Click(true);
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
        Log.d("1212", isVisibleToUser + "     paymentingfragment");
        // Called when the pager shows or hides this tab. When logged in, it refreshes from page 1
        // like a pull (asking directly before the view exists). When logged out, it resets to
        // page 1 and rebuilds the adapter around an emptied list.
        if (isVisibleToUser) {
            if (GlobalConfig.isLogin()) {

                if (smartRefreshLayout != null) {
                    // The refresh listener repeats the login check and resets page before the
                    // request.
                    smartRefreshLayout.autoRefresh();
                } else {
                    // Before the view exists, the request uses the current page; if its answer
                    // arrives while smartRefreshLayout is still null, it is ignored.
                    initData();
                }

            } else {

                useEmptyView = true;
                page = 1;
                // list is null until onCreateView runs, so the redraw is skipped then; page and
                // useEmptyView are still set for later.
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
        // Nulls the bound views; the callbacks of requests still in flight see that and return
        // early.
        unbinder.unbind();
    }
}
