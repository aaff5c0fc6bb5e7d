/*
 * Shows a form of up to three labelled fields that path and form describe, and posts the trimmed
 * values there as a form. Subclasses change only those two methods. onCreate fills the labels and
 * hints from form, and the submit click checks the fields in order and sends the request with the
 * token added.
 */
package com.renmeza.newrongzizulin.activity.ident;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic information form (routes basic / 基本信息): name and address, posted to v1/basic. The
 * contact and company forms are the same screen with other fields.
 */
public class VIP_BaseInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindViews({R.id.tv_form_1, R.id.tv_form_2, R.id.tv_form_3})
    List<TextView> labels;
    /**
     * The layout has exactly three rows, so form must not return more than three entries.
     */
    @BindViews({R.id.et_form_1, R.id.et_form_2, R.id.et_form_3})
    List<EditText> fields;
    @BindView(R.id.ll_form_3)
    View llForm3;

    /** The API path the form is posted to. */
    protected String path() {
        return "v1/basic";
    }

    /** Each field's parameter, label and hint (the hint is also the message when it is empty). */
    protected String[][] form() {
        // Only two rows here, so onCreate hides the third.
        return new String[][]{{"name", "姓名", "请输入真实姓名"}, {"address", "居住地址", "请输入居住地址"}};
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        // Inflated without attaching, then added with the top bar's back-button id so it takes the
        // standard left slot.
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        String[][] form = form();
        for (int i = 0; i < form.length; i++) {
            labels.get(i).setText(form[i][1]);
            fields.get(i).setHint(form[i][2]);
        }
        llForm3.setVisibility(form.length > 2 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_form_submit)
    public void onViewClicked() {
        String[][] form = form();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < form.length; i++) {
            // Values are trimmed, so a field holding only spaces counts as empty.
            String value = fields.get(i).getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                // Stops at the first empty field and sends nothing. For example, an empty address
                // shows "请输入居住地址".
                dialogShow(form[i][2]);
                return;
            }
            map.put(form[i][0], value);
        }
        // A POST through newGsonRequest, which adds the token when a user is logged in.
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, path(), Baseresponse.class, map, response -> {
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
