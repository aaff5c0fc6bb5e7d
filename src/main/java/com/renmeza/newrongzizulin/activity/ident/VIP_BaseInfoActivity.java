package com.renmeza.newrongzizulin.activity.ident;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Basic information form (routes basic / 基本信息): name and address, posted to v1/basic.
 */
public class VIP_BaseInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_form_1)
    TextView tvForm1;
    @BindView(R.id.et_form_1)
    EditText etForm1;
    @BindView(R.id.tv_form_2)
    TextView tvForm2;
    @BindView(R.id.et_form_2)
    EditText etForm2;
    @BindView(R.id.ll_form_3)
    View llForm3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        tvForm1.setText("姓名");
        etForm1.setHint("请输入真实姓名");
        tvForm2.setText("居住地址");
        etForm2.setHint("请输入居住地址");
        llForm3.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_form_submit)
    public void onViewClicked() {
        String name = etForm1.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            dialogShow("请输入真实姓名");
            return;
        }
        String address = etForm2.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            dialogShow("请输入居住地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("address", address);
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/basic", Baseresponse.class, map, response -> {
            if (response.isSuccess()) {
                Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(request);
    }
}
