/*
 * Loads progress entries from the v1/progress_sh endpoint and lists them top to bottom, each row
 * showing an entry's text and its formatted add time. onCreate binds the views, adds the back
 * button and a vertical layout manager, then calls initdata. Only a successful response fills list
 * and calls setData, which builds the adapter over that list.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.schedule_nodle;
import com.renmeza.newrongzizulin.utils.TimeUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class VIP_ScheduleActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.jindu_list)
    RecyclerView jinduList;
    /**
     * Rows from the last successful response; null until then, and the adapter built in setData
     * reads this list directly.
     */
    List<schedule_nodle.DataBeanX.DataBean> list;
    private EmptyWrapper wrapper;

    /**
     * Decides in setData whether the adapter is wrapped with an empty view; initdata sets it to
     * true right before it calls setData.
     */
    private boolean useEmptyView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_schedule);
        ButterKnife.bind(this);
        toolbar.setTitle("进度查询");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // Tapping the inflated back layout closes this screen; the view is placed on the toolbar's
        // left side under the top bar back-button id.
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        jinduList.setLayoutManager(manager);
        initdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_schedule;
    }

    /**
     * Queues the progress request on the app-wide Volley queue; the result arrives in the
     * listener, which acts only when isSuccess is true, so after a failed response or a network
     * error no adapter is set.
     */
    void initdata() {
        newGsonRequest request_huiyuan = new newGsonRequest<>(this, "v1/progress_sh", schedule_nodle.class, null, new Response.Listener<schedule_nodle>() {
            @Override
            public void onResponse(schedule_nodle response) {
                if (response.isSuccess()) {
                    useEmptyView = true;
                    list = response.getData().getData();
                    setData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApp.volleyQueue.add(request_huiyuan);
    }

    void setData() {
        // Each call creates a new adapter over the current list, so calling it again after a
        // reload replaces whatever adapter the RecyclerView had.
        CommonAdapter adapter = new CommonAdapter<schedule_nodle.DataBeanX.DataBean>(VIP_ScheduleActivity.this, R.layout.vip_jindu_item, list) {

            @Override
            protected void convert(ViewHolder holder, schedule_nodle.DataBeanX.DataBean o, int position) {
                holder.setText(R.id.schedule_text,o.getBz());
                // bz goes to the main text view as it is, while addtime is turned into display
                // text by TimeUtils.
                holder.setText(R.id.schedule_time, TimeUtils.getDateToString(o.getAddtime()));
            }
        };
        // When wrapped, EmptyWrapper shows the inflated activity_order_data layout in place of
        // rows if the list has no items.
        if(useEmptyView){
            wrapper=new EmptyWrapper(adapter);
            wrapper.setEmptyView(LayoutInflater.from(this).inflate(R.layout.activity_order_data, jinduList, false));
            jinduList.setAdapter(wrapper);
        }else{
            jinduList.setAdapter(adapter);
        }
    }

}
