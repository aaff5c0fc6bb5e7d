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
 * Employer form (route 单位信息): company name, phone and address, posted to v1/company.
 */
public class VIP_CompanyActivity extends BaseActivity {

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
    @BindView(R.id.tv_form_3)
    TextView tvForm3;
    @BindView(R.id.et_form_3)
    EditText etForm3;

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
        tvForm1.setText("单位名称");
        etForm1.setHint("请输入单位名称");
        tvForm2.setText("单位电话");
        etForm2.setHint("请输入单位电话");
        tvForm3.setText("单位地址");
        etForm3.setHint("请输入单位地址");
    }

    @OnClick(R.id.btn_form_submit)
    public void onViewClicked() {
        String companyName = etForm1.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            dialogShow("请输入单位名称");
            return;
        }
        String companyTel = etForm2.getText().toString().trim();
        if (TextUtils.isEmpty(companyTel)) {
            dialogShow("请输入单位电话");
            return;
        }
        String companyAddress = etForm3.getText().toString().trim();
        if (TextUtils.isEmpty(companyAddress)) {
            dialogShow("请输入单位地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("company_name", companyName);
        map.put("company_tel", companyTel);
        map.put("company_address", companyAddress);
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/company", Baseresponse.class, map, response -> {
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
