/*
 * Sets a new password in two steps on one screen. First the SMS code is requested for the entered
 * mobile, and a countdown from the config blocks resending. Then the mobile, the code and the new
 * password are posted. The config must already be loaded, and the mobile is filled in when a user
 * is logged in.
 */
package com.renmeza.newrongzizulin.activity.qidong;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.captcha_code;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password with an SMS code (routes 忘记密码 and 修改密码; the title extra tells them
 * apart).
 */
public class VIP_ForgetActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.et_forget_mobile)
    EditText etForgetMobile;
    @BindView(R.id.et_forget_code)
    EditText etForgetCode;
    @BindView(R.id.tv_forget_getcode)
    TextView tvForgetGetcode;
    @BindView(R.id.et_forget_password)
    EditText etForgetPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_forget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        if (GlobalConfig.isLogin()) {
            // Dereferences the user, so the login flag must not be set without a user.
            etForgetMobile.setText(GlobalConfig.getUser().getMobile());
        }
    }

    @OnClick({R.id.tv_forget_getcode, R.id.btn_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_getcode:
                getCode();
                break;
            case R.id.btn_forget:
                commit();
                break;
        }
    }

    private void getCode() {
        String mobile = etForgetMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            dialogShow("请输入手机号");
            return;
        }
        captcha_code code = new captcha_code();
        code.mobile = mobile;
        // The check value selects the forget purpose; the mobile and check are packed by
        // captcha_code.encode into the single data field.
        code.check = "forget";
        Map<String, String> map = new HashMap<>();
        map.put("data", code.encode());
        // Config seconds are widened to long before the ×1000. With 60 the timer runs 60000 ms,
        // ticking each second. It is built now but started only after a successful send, so a
        // failed send leaves the link clickable.
        CountDownTimer timer = new CountDownTimer((long) GlobalConfig.get_config().getData().getCode_timer() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvForgetGetcode.setText(millisUntilFinished / 1000 + "秒后重发");
                // Set on every tick, so taps during the countdown do nothing.
                tvForgetGetcode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvForgetGetcode.setText("重新发送");
                tvForgetGetcode.setClickable(true);
            }
        };
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/captcha_code_en", Baseresponse.class, map, response -> {
            if (response.isSuccess()) {
                dialogShow("发送成功");
                etForgetCode.requestFocus();
                timer.start();
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(request);
    }

    private void commit() {
        String mobile = etForgetMobile.getText().toString().trim();
        String code = etForgetCode.getText().toString().trim();
        // Not trimmed, so leading or trailing spaces stay part of the password.
        String password = etForgetPassword.getText().toString();
        // The checks run in field order, and only the first empty field is reported.
        if (TextUtils.isEmpty(mobile)) {
            dialogShow("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            dialogShow("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            dialogShow("请输入新密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        // Plain POST of mobile, code and password. The token is added only when a user is logged
        // in.
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/forget", Baseresponse.class, map, response -> {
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
