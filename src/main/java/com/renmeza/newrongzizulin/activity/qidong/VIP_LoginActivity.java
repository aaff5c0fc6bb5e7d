/*
 * Reads a mobile number and password, checks that both are non-empty, and sends them to v1/login
 * through the shared Volley queue. The answer arrives later on a callback. On success the user
 * goes into GlobalConfig, is marked logged in, and the screen closes with a result. On failure a
 * dialog shows the server's message, or a fixed text if the request itself failed. The
 * forgot-password text opens another routed screen instead.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.LoginModle;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with mobile and password (route 原生登录). On success the user is stored in GlobalConfig
 * and the result code is 3, which the order and message lists reload on.
 */
public class VIP_LoginActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.et_login_mobile)
    EditText etLoginMobile;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields, so it must run before the toolbar is used on the
        // next line.
        ButterKnife.bind(this);
        toolbar.setTitle("登录");
        // Inflated against the toolbar with attachToRoot false, so the view gets the toolbar's
        // layout params but is added only by addLeftView below.
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
    }

    /**
     * One handler serves both ids; any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.btn_login, R.id.tv_login_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_forget:
                startActivity(RouteBase.getInten(this, "忘记密码"));
                break;
        }
    }

    private void login() {
        // Only the mobile is trimmed, so "  138 " is sent as "138", while the password goes out
        // exactly as typed, spaces included.
        String mobile = etLoginMobile.getText().toString().trim();
        String password = etLoginPassword.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            dialogShow("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            dialogShow("请输入密码");
            return;
        }
        hideKeyboard();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        // The map goes to the request along with the LoginModle type. The first lambda gets the
        // parsed answer and the second handles a failed request.
        newGsonRequest<LoginModle> request = new newGsonRequest<>(this, "v1/login", LoginModle.class, map, response -> {
            if (response.isSuccess()) {
                GlobalConfig.setUser(response.getData());
                GlobalConfig.setLogin(true);
                // setResult has to come before finish, so that the code reaches the caller's
                // onActivityResult.
                setResult(3);
                finish();
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> dialogShow("系统异常,请稍候~"));
        // Nothing is sent until the request is queued; login returns at once and the callbacks run
        // later.
        MyApp.volleyQueue.add(request);
    }
}
