/*
 * Loads the online-lease guide into a list once, when the screen is created, and offers a button
 * that leads on.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.zl_guide;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

/**
 * Online lease guide (route 线上引导): the list from v1/zl_guide?type=online and a button on to
 * route 线上租赁.
 */
public class ZL_XianshangFirstActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.xianshang_list)
    ListView xianshangList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xianshang_first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A fixed title, unlike the screens that read the title extra.
        toolbar.setTitle("线上租赁");
        toolbar.setBackgroundDividerEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        v.findViewById(R.id.ll_backlayout).setOnClickListener(v1 -> finish());
        toolbar.addLeftView(v, R.id.topbar_left_back_button);
        getdata();
    }

    private void getdata() {
        // The query is already in the path, so newGsonRequest adds any token after '&':
        // "v1/zl_guide?type=online&access_token=…".
        newGsonRequest<zl_guide> gsonRequest = new newGsonRequest<>(this, MyHelp.get_type, "v1/zl_guide?type=online", zl_guide.class, null, response -> {
            // An answer without success leaves the list empty and shows no message.
            if (response.isSuccess()) {
                xianshangList.setAdapter(new CommonAdapter<zl_guide.DataBean>(this, R.layout.item_gongleu_layout, response.getData()) {
                    @Override
                    protected void convert(ViewHolder holder, zl_guide.DataBean o, int position) {
                        holder.setText(R.id.txt_gonglue_title, o.getTitle());
                        holder.setText(R.id.txt_gonglue_context, o.getContent());
                        ImageView imgIcon = holder.getView(R.id.img_icon);
                        // Glide is tied to this activity, so image loads stop with it.
                        Glide.with(ZL_XianshangFirstActivity.this).load(o.getThumb()).into(imgIcon);
                    }
                });
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(gsonRequest);
    }

    @OnClick(R.id.btn_xianshang)
    public void onViewClicked() {
        // The online lease screen submits with the user's token, so guests log in first.
        startActivity(RouteBase.getInten(this, GlobalConfig.isLogin() ? "线上租赁" : "原生登录"));
    }
}
