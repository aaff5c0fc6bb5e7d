/*
 * Lets the signed-in user ask for a higher credit amount. onCreate reads the user from
 * GlobalConfig once, shows the available and current amounts, and prefills the entry with the
 * system-suggested amount. onViewClicked checks the entry against that stored current amount,
 * posts it as new_amount to v1/apply_amount through the shared Volley queue, shows the server
 * message, and closes the screen after a short delay.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.renmeza.newrongzizulin.model.User;

import java.util.HashMap;
import java.util.Map;

public class TieActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.text_keyong)
    TextView textKeyong;
    @BindView(R.id.text_xianyou)
    TextView textXianyou;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.submit)
    Button submit;

    /**
     * This is a snapshot taken in onCreate. The submit check compares against this copy, so a
     * change to the amount made after the screen opened is not seen here.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tie);
        ButterKnife.bind(this);
        // The toolbar is passed as parent only for layout parameters, since attach is false.
        // addLeftView below is what puts the view into the toolbar.
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            hideKeyboard();
            finish();
        });
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        toolbar.setBackgroundDividerEnabled(false);
        toolbar.setTitle("提额申请");
        user = GlobalConfig.getUser();
        textKeyong.setText("￥" + user.getRest_amount());
        textXianyou.setText("￥" + user.getAmount());
        editText.setText(user.getSys_apply_amount());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tie;
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // The text is sent unchanged as new_amount, so only the two checks below gate what reaches
        // the server.
        String new_amount = editText.getText().toString();
        if (TextUtils.isEmpty(new_amount)){
            dialogShow("提升额度不能为空！");
            return;
        }
        // The request is compared as a number against the current amount, so decimals and values
        // beyond the int range are compared too. A value equal to the current amount is accepted;
        // only a strictly smaller value is rejected.
        if (Double.parseDouble(new_amount) < user.getAmount()){
            dialogShow("提升额度不能小于当前额度！");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("new_amount", new_amount);


        // A network or parse error shows only a generic message and leaves the screen open. A
        // server reply, successful or not, shows its own message and then closes the screen.
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/apply_amount",
                Baseresponse.class, map, response -> {
            if (response.isSuccess()) {
                dialogShow(response.getMsg());
            } else {
                dialogShow(response.getMsg());
            }

            // Both outcomes close the screen about 1.5 seconds after the message appears. The wait
            // runs on a separate thread so the UI thread stays free to draw the dialog.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1500);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }, error -> dialogShow("系统异常,请稍候~"));
        MyApp.volleyQueue.add(request);
    }
}
