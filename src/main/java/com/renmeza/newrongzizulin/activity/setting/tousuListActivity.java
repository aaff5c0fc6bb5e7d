/*
 * Shows the user's complaint list. onCreate binds the views, sets up a vertical list and a top bar
 * whose back view finishes the activity, then getdata sends one request to v1/complaint_list. On a
 * successful response, initdata builds an adapter over the returned items, and an empty result
 * gets a placeholder view through EmptyWrapper instead. Nothing reloads the list later, so it
 * shows the state at creation.
 */
package com.renmeza.newrongzizulin.activity.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.tousumodle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class tousuListActivity extends BaseActivity {

    @BindView(R.id.tousu_list)
    RecyclerView tousuList;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu_list);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tousuList.setLayoutManager(manager);
        toolbar.setTitle("进度查询");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The back view is inflated without attaching so that addLeftView can place it; tapping
        // its inner layout closes this screen.
        backView.findViewById(R.id.ll_backlayout).setOnClickListener((view1)-> this.finish());
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
        // Loading starts only after ButterKnife.bind, because initdata sets the adapter on the
        // bound tousuList.
        getdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tousu_list;
    }

    private void getdata() {
        // A null parameter map sends no extra fields. Only a successful response reaches initdata,
        // so an unsuccessful one leaves the list without an adapter.
        newGsonRequest<tousumodle> gsonRequest=new newGsonRequest<>(this, "v1/complaint_list", tousumodle.class, null, (response) -> {
                    if (response.isSuccess()){
                        initdata(response.getData());
                    }
                }, (error) -> {

                }
        );
        MyApp.volleyQueue.add(gsonRequest);
    }

    private void initdata( List<tousumodle.DataBean> list) {
        CommonAdapter<tousumodle.DataBean> adapter = new CommonAdapter<tousumodle.DataBean>(this, R.layout.tousulist_item, list) {
            @Override
            protected void convert(ViewHolder holder, tousumodle.DataBean data, int position) {
                holder.setText(R.id.created_at, dateFormat(data.getCreated_at()));
                // Status 0 counts as unanswered and gets the red label; any other value counts as
                // answered and gets blue.
                holder.setText(R.id.status, data.getStatus()==0?"未回复":"已回复");
                if(data.getStatus()==0)
                holder.setTextColor(R.id.status,ContextCompat.getColor(tousuListActivity.this, R.color.red));
                else
                holder.setTextColor(R.id.status,ContextCompat.getColor(tousuListActivity.this, R.color.blue));

                holder.setText(R.id.content, data.getContent());
                // The reply line is hidden for unanswered items, so a reply is seen only once
                // status is nonzero.
                if (data.getStatus() == 0) {
                    holder.setVisible(R.id.dispose_result, false);
                } else {
                    holder.setVisible(R.id.dispose_result, true);
                }
                // The text is always reset, even to empty, because holders are recycled and would
                // otherwise keep an earlier row's reply.
                if (!TextUtils.isEmpty(data.getDispose_result()))
                    holder.setText(R.id.dispose_result, "商家回复:" + data.getDispose_result());
                else
                    holder.setText(R.id.dispose_result, "");
            }
        };
        // With no items the wrapper shows the placeholder layout; a non-empty list uses the plain
        // adapter.
        if (list.size() == 0) {
            EmptyWrapper<tousumodle.DataBean> wrapper = new EmptyWrapper<>(adapter);
            View view = LayoutInflater.from(this).inflate(R.layout.activity_list_null, tousuList, false);
            wrapper.setEmptyView(view);
            tousuList.setAdapter(wrapper);
        } else {
            tousuList.setAdapter(adapter);
        }
    }
}
