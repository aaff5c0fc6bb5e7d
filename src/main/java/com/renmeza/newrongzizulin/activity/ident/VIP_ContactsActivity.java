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
 * Emergency contact form (routes contact / 联系人信息): name, mobile and relation, posted to v1/contact.
 */
public class VIP_ContactsActivity extends BaseActivity {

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
        tvForm1.setText("联系人");
        etForm1.setHint("请输入联系人姓名");
        tvForm2.setText("联系电话");
        etForm2.setHint("请输入联系人手机号");
        tvForm3.setText("关系");
        etForm3.setHint("请输入与本人关系");
    }

    @OnClick(R.id.btn_form_submit)
    public void onViewClicked() {
        String contactName = etForm1.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            dialogShow("请输入联系人姓名");
            return;
        }
        String contactMobile = etForm2.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            dialogShow("请输入联系人手机号");
            return;
        }
        String relation = etForm3.getText().toString().trim();
        if (TextUtils.isEmpty(relation)) {
            dialogShow("请输入与本人关系");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("contact_name", contactName);
        map.put("contact_mobile", contactMobile);
        map.put("relation", relation);
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/contact", Baseresponse.class, map, response -> {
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
