/*
 * Confirms a cash order. The amount, day count, use and day rate arrive as Intent extras, and the
 * screen shows them with the user's name, today's date and a fee split. The order is posted once a
 * verification code is entered. Submission is gated by ispass, which only a successful code
 * request in getCode sets, and by a non-empty code field. submitOrder posts the form from a worker
 * thread through OkHttp and returns to the UI thread with runOnUiThread for every dialog and
 * navigation step. A response code of 100 leads on to BankListActivity; any other success shows a
 * notice, sets result 99 and closes.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.captcha_code;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.text5)
    TextView text5;
    @BindView(R.id.text6)
    TextView text6;
    @BindView(R.id.text7)
    TextView text7;
    @BindView(R.id.text_code)
    EditText textCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.btn_zunlin)
    Button btnZunlin;
    /**
     * Set true only when the server accepts a code request, and it stays true for as long as this
     * screen lives.
     */
    private boolean ispass = false;
    /** The resend countdown; cancelled in onDestroy so it stops updating a closed screen. */
    private CountDownTimer timer;
    /**
     * Order amount as an int, shown with a ￥ prefix and sent as the money field; 0 if the extra is
     * missing.
     */
    int sel_piice;
    /**
     * Term in days, shown with a 天 suffix and sent as the divide field; 0 if the extra is missing.
     */
    int sel_option;
    /**
     * Fee rate that jisuan applies once to the amount; a missing extra gives 0, so the fee is 0
     * and the payout equals the amount.
     */
    double day_rate;
    /**
     * Use text, shown in text7 and sent as the yongtu field.
     */
    String yongtu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        toolbar.setTitle("确认订单");
        View backview = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        backview.findViewById(R.id.ll_backlayout).setOnClickListener(view -> finish());
        toolbar.addLeftView(backview, R.id.topbar_left_back_button);
        Intent intent = getIntent();
        sel_piice = intent.getIntExtra("sel_piice", 0);
        sel_option = intent.getIntExtra("sel_option", 0);
        yongtu = intent.getStringExtra("yongtu");
        day_rate = intent.getDoubleExtra("day_rate", 0);
        text1.setText("￥" + sel_piice);
        text4.setText(sel_option + "天");
        text7.setText(yongtu);
        // Reads the signed-in user from GlobalConfig, so that user must already be set when this
        // screen opens.
        text2.setText(GlobalConfig.getUser().getName());
        // Runs after the extras are read because jisuan depends on sel_piice and day_rate.
        jisuan();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    /**
     * Computes the fee as amount times rate and the payout as amount minus fee. Each is rounded
     * half-up to a whole number by adding 0.5 and truncating. For example, 1000 at rate 0.015
     * gives fee 15 and payout 985, and a fee of 12.5 shows as 13. It also puts today's date, in
     * the device's time zone, into text3.
     */
    void jisuan() {
        double sxf = sel_piice * day_rate;
        double dz = sel_piice - sel_piice * day_rate;
        text5.setText((int) (dz + 0.5) + "元");
        text6.setText((int) (sxf + 0.5) + "元");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        text3.setText("" + simpleDateFormat.format(date));
    }

    /**
     * Requests a verification code for the user's mobile, tagged with the "add-order" check and
     * sent as one encoded "data" field to v1/captcha_code_en. Every call builds a new countdown,
     * but the countdown starts only when the server reports success.
     */
    private void getCode() {
        captcha_code code = new captcha_code();
        code.mobile = GlobalConfig.getUser().getMobile();
        code.check = "add-order";
        Map<String, String> map = new HashMap<>();
        map.put("data", code.encode());
        // The length comes from the server config in seconds, so 60 gives 60000 ms with one tick
        // per second. Integer division of the remaining milliseconds gives the seconds shown in
        // the label.
        timer = new CountDownTimer((long) GlobalConfig.get_config().getData().getCode_timer() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetcode.setText(millisUntilFinished / 1000 + "秒后重发");
                // Keeps the resend link unclickable for the whole countdown; onFinish makes it
                // clickable again.
                tvGetcode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tvGetcode.setText("重新发送");
                tvGetcode.setClickable(true);
            }
        };
        newGsonRequest<Baseresponse> gsonRequest = new newGsonRequest<>(this, "v1/captcha_code_en", Baseresponse.class, map,
                response -> {
                    if (response.isSuccess()) {
                        dialogShow("发送成功");
                        textCode.requestFocus();
                        // The countdown starts only on success, so after a failed request the link
                        // stays clickable at once.
                        timer.start();
                        ispass = true;
                    } else {
                        dialogShow(response.getMsg());
                    }
                },
                error -> {
                    dialogShow("系统错误");
                });
        MyApp.volleyQueue.add(gsonRequest);
    }
    @OnClick({R.id.tv_getcode, R.id.btn_zunlin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.btn_zunlin:
                if (!ispass) {
                    dialogShow("请先获取验证码!");
                }
                else if (TextUtils.isEmpty(textCode.getText().toString())) {
                    dialogShow("请先填写验证码!");
                }
                else {
                    submitOrder();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Loading tip, built on the first submission and reused by later ones.
     */
    public QMUITipDialog basetipDialog = null;
    /**
     * Shows the loading tip, then posts the order form from a new thread. The enqueue callbacks
     * run off the main thread, so each dismissal, dialog and navigation goes through
     * runOnUiThread.
     */
    private void submitOrder() {
        if (basetipDialog==null){
            basetipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("订单打印中，请稍后")
                    .create();
        }
        Log.d("aaa", "12333");
        long timeStamp=System.currentTimeMillis();
        stampToDate(timeStamp);
        // Random value from 0 to 999998 inclusive, made fresh for each submission.
        int nonce = new Random().nextInt(999999);
        // Resets the tip if an earlier submission left it on screen.
        if (basetipDialog.isShowing()){
            basetipDialog.dismiss();
        }

        basetipDialog.show();

        // submit the order to the server
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                // The code is trimmed, nonce, divide and money go as decimal strings, and pid and
                // type are fixed values.
                FormBody formBody = new FormBody.Builder()
                        .add("access_token", GlobalConfig.getUser().getAccess_token())
                        .add("code", textCode.getText().toString().trim())
                        .add("nonce",""+nonce)
                        .add("divide",""+sel_option)
                        .add("pid","4")
                        .add("money",""+sel_piice)
                        .add("yongtu",yongtu)
                        .add("type","102")
                        .build();
                Request request = new Request.Builder()
                        .addHeader("app-name", MyHelp.getAppname())
                        .post(formBody)
                        .url(MyHelp.getBaseUrl(ConfirmOrderActivity.this) + "/v1/cash")
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                basetipDialog.dismiss();
                                dialogShow("系统错误");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        // The body can be read only once, so its whole text is kept for parsing.
                        final String body = response.body().string();
                        Gson gson = new Gson();
                        // A body that is not JSON (or is empty) parses to null and counts as a
                        // failure below.
                        Baseresponse parsed = null;
                        try {
                            parsed = gson.fromJson(body, Baseresponse.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        // Copied into a final local so the UI-thread runnables below can capture
                        // it.
                        final Baseresponse baseresponse = parsed;
                        if(baseresponse != null && baseresponse.isSuccess()){
                            ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    basetipDialog.dismiss();
                                    // Code 100 opens BankListActivity with request code 99 and
                                    // keeps this screen open. Any other successful code is treated
                                    // as a plain submitted order.
                                    if (baseresponse.getCode()==100){
                                        Intent intent = new Intent(ConfirmOrderActivity.this,BankListActivity.class);
                                        startActivityForResult(intent,99);
                                    }else {
                                        AlertDialog dialog = new AlertDialog.Builder(ConfirmOrderActivity.this)
                                                .setTitle("提示")
                                                .setMessage("订单提交成功，请您耐心等待审核，我们将尽快为您处理")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Result 99 marks a submitted order for the caller
                                                        // before this screen closes.
                                                        setResult(99);
                                                        Toast.makeText(ConfirmOrderActivity.this, "提交成功，请在订单中查看", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                })
                                                .create();
                                        dialog.show();
                                    }

                                }
                            });
                        }else {
                            ConfirmOrderActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    basetipDialog.dismiss();
                                    // A null parse result shows the generic error; otherwise the
                                    // server's own message is shown.
                                    dialogShow(baseresponse == null ? "系统错误" : baseresponse.getMsg());
                                }
                            });
                        }
                        response.body().close();
                    }
                });
            }
        }).start();
    }




    /*
     * 将时间戳转换为时间
     */
    public  String stampToDate(long s){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        return simpleDateFormat.format(date);
    }
}
