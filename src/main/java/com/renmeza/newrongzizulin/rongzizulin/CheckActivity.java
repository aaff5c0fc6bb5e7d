/*
 * Shows a submission-success screen whose toolbar back arrow and back button both finish with
 * RESULT_OK and no data, so the calling activity can tell the flow ended normally. The other
 * button reads a comma-separated value from the global config, picks one entry at random and opens
 * a chat with it through a custom URI scheme. If no app handles that URI, a dialog is shown
 * instead. ButterKnife binding in onCreate must come before initTitle, which uses the bound
 * toolbar.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;

import java.util.Random;

/**
 * 提交成功
 */

public class CheckActivity extends BaseActivity {

    @BindView(R.id.btn_check_qq)
    Button btnCheckQq;
    @BindView(R.id.btn_check_back)
    Button btnCheckBack;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
    }


    private void initTitle() {
        toolbar.setTitle("提交成功");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout,toolbar,false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            // Same result as the back button below, so both ways out report success to the caller.
            setResult(RESULT_OK,null);
            finish();
        });
        // The view is inflated with attachToRoot false and then handed to addLeftView, so the top
        // bar places it as its left item under the given id.
        toolbar.addLeftView(backView,R.id.topbar_left_back_button);
    }

    private void evokeQQ(String qq) {
        // The value is appended to the QQ chat URI as is. If no installed app handles this scheme,
        // the user is told to install QQ.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            dialogShow("请先安装QQ");
        }
    }

    @OnClick({R.id.btn_check_qq, R.id.btn_check_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_qq:  //打开QQ
                String email = GlobalConfig.get_config().getData().getApp().getEmail();
                // The config value is a comma-separated list, for example "111,222", which split
                // turns into two entries.
                String[] split = email.split(",");

                Random r = new Random();
                // For two entries nextInt(2) yields 0 or 1 with equal chance, so repeated taps can
                // open different contacts.
                int index = r.nextInt(split.length);

                evokeQQ(split[index]);

                break;
            case R.id.btn_check_back:  //返回
                setResult(RESULT_OK,null);
                finish();
                break;
        }
    }
}
