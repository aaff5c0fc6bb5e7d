/*
 * Shows a vertical list of titled, dated messages, loaded from either the complaint list or the
 * system message endpoint depending on the "type" extra. Both loaders parse into newtousumodle and
 * pass its data to initview. initview binds each item through a CommonAdapter and shows an
 * empty-state view when the list has no items. The title comes from the "title" extra and falls
 * back to 消息中心.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.newtousumodle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.List;

public class NewFeedbackListActivity extends BaseActivity {

    @BindView(R.id.feed_list)
    RecyclerView feedList;
    List<Fragment> fragmentList;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feedback_list);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("title")){
            toolbar.setTitle(getIntent().getStringExtra("title"));
        }else {
            toolbar.setTitle("消息中心");
        }

        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(view1 -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feedList.setLayoutManager(layoutManager);
        // A missing type extra defaults to 1, so only an explicit other value loads system
        // messages.
        if (getIntent().getIntExtra("type",1)==1){
            initdata();
        }else {
            initSysMessages();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_feedback_list;
    }

    private void initdata() {
        // Sent with no extra parameters. A failed or unsuccessful response sets no adapter, so the
        // list stays blank; a failed request also shows an error tip.
        newGsonRequest newGsonRequest = new newGsonRequest<>(this, "v1/complaint_list", newtousumodle.class, null,
                response -> {
                    if (response.isSuccess()){
                        initview(response.getData());
                    }
                },
                error -> {
                    dialogShow("系统错误");
                }
        );
        MyApp.volleyQueue.add(newGsonRequest);
    }

    /**
     * Handled the same way as initdata, but against v1/sys_message.
     */
    private void initSysMessages() {
        newGsonRequest newGsonRequest = new newGsonRequest<>(this, "v1/sys_message", newtousumodle.class, null,
                response -> {
                        if (response.isSuccess()){
                            initview(response.getData());
                        }
                    },
                error -> {
                    dialogShow("系统错误");
                }
        );
        MyApp.volleyQueue.add(newGsonRequest);
    }

    /**
     * Replaces the list's adapter with one built from data. Each row shows the title, addtime
     * formatted as yyyy-MM-dd, and the message text.
     */
    void initview(List<newtousumodle.DataBean> data) {
        CommonAdapter commonAdapter = new CommonAdapter<newtousumodle.DataBean>(this,R.layout.new_message_item,data) {
            @Override
            protected void convert(ViewHolder holder, newtousumodle.DataBean item, int position) {
                holder.setText(R.id.message_title, item.getTitle());
                holder.setText(R.id.message_time, dateFormat(item.getAddtime(), "yyyy-MM-dd"));
                holder.setText(R.id.message_content, item.getMessage());
            }
        };
        // A list with no items is wrapped in EmptyWrapper, so activity_list_null shows instead of
        // a blank area.
        if (data.size() == 0){
            EmptyWrapper emptyWrapper = new EmptyWrapper(commonAdapter);

            View view = LayoutInflater.from(this).inflate(R.layout.activity_list_null, feedList, false);
            emptyWrapper.setEmptyView(view);
            feedList.setAdapter(emptyWrapper);
        }else {
            feedList.setAdapter(commonAdapter);
        }
    }
}
