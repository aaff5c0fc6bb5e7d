/*
 * Collects free-text feedback, keeps a live character count beside the input and posts the text to
 * the server through the app's shared Volley queue. Tapping the surrounding area focuses the input
 * and raises the soft keyboard. The submit button rejects empty text with a dialog and otherwise
 * calls commitFeed. On response, success shows a dialog and closes the screen, a rejected request
 * shows the server's message, and a request failure shows a generic error. ButterKnife binding in
 * onCreate must precede initTitle and the watcher registration, since both use bound views.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    @BindView(R.id.tv_feedback_number)
    TextView tvNumber;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the callback arguments; the count is the
                // string length in UTF-16 units, so "意见" shows 2.
                String text = etFeedback.getText().toString();

                tvNumber.setText(text.length()+"");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
    }


    private void initTitle() {
        toolbar.setTitle("意见反馈");
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout,toolbar,false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            // Unlike the successful submit path, the back arrow calls hideKeyboard before
            // finishing.
            hideKeyboard();
            finish();
        });
        toolbar.addLeftView(backView,R.id.topbar_left_back_button);
    }

    @OnClick({R.id.ll_feedback, R.id.btn_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                // Making the field focusable in touch mode lets requestFocus succeed while the
                // device is in touch mode, and showSoftInput then targets the focused field.
                etFeedback.setFocusable(true);
                etFeedback.setFocusableInTouchMode(true);
                etFeedback.requestFocus();


                // 弹出键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etFeedback, 0);

                break;
            case R.id.btn_feedback:  //提交
                // isEmpty only rejects zero-length text, so input made of spaces still reaches
                // commitFeed.
                if (TextUtils.isEmpty(etFeedback.getText().toString())) {
                    dialogShow("请输入反馈内容");
                } else {
                    commitFeed();
                }

                break;
        }
    }

    private void commitFeed() {
        Map<String, String> params = new HashMap<>();
        // The feedback goes as a single "content" form parameter.
        params.put("content", etFeedback.getText().toString());
        newGsonRequest<Baseresponse> gsonRequest = new newGsonRequest<Baseresponse>(
                this,
                "v1/feedback",
                Baseresponse.class,
                params,
                response -> {
                    // isSuccess reflects the server's own status in the body; a reply that arrives
                    // but reports failure takes the else branch with the server's message.
                    if (response.isSuccess()) {
                        dialogShow("反馈成功");
                        finish();
                    } else {
                        dialogShow(response.getMsg());
                    }

                },
                error -> {
                    dialogShow("系统错误");
                });
        // Nothing is sent until the request is added to the queue.
        MyApp.volleyQueue.add(gsonRequest);


    }
}
