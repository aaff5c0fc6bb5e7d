/*
 * Shows the details of one order, fetched by the id passed in the "ids" intent extra. getdata
 * queues a Volley request for v1/order/<id>. On success it keeps the response in detModle and
 * copies the header value and the labelled form rows into the screen's text views. onViewClicked
 * serves three taps. The contract tap needs storage permission and a loaded detModle. The renew
 * and repay taps open a web page whose pay URL carries the order id and the current user's access
 * token.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.OrderDetModle;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;

import java.util.List;

public class VIP_OrderDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_myorder_money)
    TextView tvMyorderMoney;
    @BindView(R.id.tv_myorder_status)
    TextView tvMyorderStatus;
    @BindView(R.id.ll_myorder)
    LinearLayout llMyorder;
    @BindView(R.id.tv_myorder_orderNumber)
    TextView tvMyorderOrderNumber;
    @BindView(R.id.tv_myorder_loanUse)
    TextView tvMyorderLoanUse;
    @BindView(R.id.tv_myorder_loanTime)
    TextView tvMyorderLoanTime;
    @BindView(R.id.tv_myorder_repaymentTime)
    TextView tvMyorderRepaymentTime;
    @BindView(R.id.tv_myorder_breachMoney)
    TextView tvMyorderBreachMoney;
    @BindView(R.id.tv_myorder_name)
    TextView tvMyorderName;
    @BindView(R.id.tv_myorder_qishu)
    TextView tvMyorderQiShu;
    @BindView(R.id.btn_myorder_repayment)
    Button btnMyorderRepayment;
    @BindView(R.id.btn_myorder_xuzu)
    Button btnMyorderXuZu;
    @BindView(R.id.rl_myorder)
    RelativeLayout rlMyorder;
    @BindView(R.id.tv_orderfragmnet_shijian)
    TextView tvOrderfragmnetShijian;
    @BindView(R.id.tv_orderfragmnet_name)
    TextView tvOrderfragmnetName;
    @BindView(R.id.tv_orderfragmnet_qishu)
    TextView tvOrderfragmnetQishu;
    @BindView(R.id.tv_orderfragmnet_huankuanri)
    TextView tvOrderfragmnetHuankuanri;
    @BindView(R.id.tv_orderfragmnet_dinghaohao)
    TextView tvOrderfragmnetdinghaohao;

    private boolean isOn = true;
    /**
     * Stays null until a successful response arrives; the contract tap reads it and does nothing
     * while it is null.
     */
    OrderDetModle detModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding right after super.onCreate assumes the layout from getLayoutId is already set by
        // then.
        ButterKnife.bind(this);
        initTitle();
        // The request is asynchronous, so the views keep their layout defaults until the response
        // arrives.
        getdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_order_detail;
    }


    private void initTitle() {
        toolbar.setBackgroundDividerEnabled(false);
        toolbar.setTitle("订单详情");
        // Inflating with the toolbar as parent but without attaching lets layout params resolve
        // against it, while addLeftView does the actual attaching.
        View back = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        back.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            finish();
        });
        toolbar.addLeftView(back, R.id.topbar_left_back_button);
    }

    private void getdata() {
        // A missing extra yields null, which string concatenation puts into the path as the text
        // "null".
        String id = getIntent().getStringExtra("ids");
        newGsonRequest<OrderDetModle> request = new newGsonRequest<OrderDetModle>(this, "v1/order/" + id, OrderDetModle.class, null, new Response.Listener<OrderDetModle>() {
            @Override
            public void onResponse(OrderDetModle response) {
                // On a failed response nothing is shown, and a network error shows 系统错误.
                // detModle also stays null.
                if (response.isSuccess()) {
                    detModle = response;
                    tvMyorderMoney.setText(response.getData().getHeader_value());

                    // Each form row is matched by its exact label, and only known labels fill
                    // views. For example, a row labelled "期数" with value "3" puts "期数" in the
                    // caption view and "3" in the value view. Unknown labels are ignored, and a
                    // repeated label overwrites the earlier row.
                    List<OrderDetModle.DataBean.FormBean> list = response.getData().getForm();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getLabel().equals("订单号")) {
                            tvOrderfragmnetdinghaohao.setText(list.get(i).getLabel());
                            tvMyorderOrderNumber.setText(list.get(i).getValue());
                        }
                        if (list.get(i).getLabel().equals("时间")) {
                            tvOrderfragmnetShijian.setText(list.get(i).getLabel());
                            tvMyorderLoanTime.setText(list.get(i).getValue());
                        }
                        // For the status row only the value is written; its caption stays as the
                        // layout defines it.
                        if (list.get(i).getLabel().equals("订单状态")) {

                            tvMyorderStatus.setText(list.get(i).getValue());
                        }
                        if (list.get(i).getLabel().equals("还款日")) {
                            tvOrderfragmnetHuankuanri.setText(list.get(i).getLabel());
                            tvMyorderRepaymentTime.setText(list.get(i).getValue());
                        }
                        if (list.get(i).getLabel().equals("商品名称")) {
                            tvOrderfragmnetName.setText(list.get(i).getLabel());
                            tvMyorderName.setText(list.get(i).getValue());
                        }
                        if (list.get(i).getLabel().equals("期数")) {
                            tvOrderfragmnetQishu.setText(list.get(i).getLabel());
                            tvMyorderQiShu.setText(list.get(i).getValue());
                        }

                        // These steps sit inside the loop, so they repeat once per form row with
                        // the same result; an empty form leaves the breach fee and the buttons as
                        // the layout has them.
                        tvMyorderBreachMoney.setText(response.getData().getWxinfo().getWyfee() + "");

                        // Only status 99 shows the repay and renew buttons; every other status
                        // hides both.
                        if (response.getData().getOrder().getStatus() != 99) {
                            btnMyorderRepayment.setVisibility(View.GONE);
                            btnMyorderXuZu.setVisibility(View.GONE);
                        } else {
                            btnMyorderRepayment.setVisibility(View.VISIBLE);
                            btnMyorderXuZu.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        // The shared queue sends the request and delivers either listener's callback on the main
        // thread.
        MyApp.volleyQueue.add(request);
    }

    @OnClick({R.id.tv_myorder_dianzihetong, R.id.btn_myorder_xuzu, R.id.btn_myorder_repayment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_myorder_dianzihetong:
                // Both storage permissions are requested together. The dialogs use the texts given
                // in the builder, and only onGranted acts; a denial does nothing here.
                Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).setDeniedMessage("文件权限已关闭,如需开启,请点击\"立即开启\"").setDeniedSettingBtn("立即开启").setDeniedCloseBtn("关闭").setRationalBtn("确定").setRationalMessage("使用此功能需要文件写入权限").build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        if (detModle != null && detModle.getData() != null) {
                            // A non-empty contract confirmation value opens LookReportActivity
                            // with it; otherwise a dialog says the contract is not signed.
                            if (detModle.getData().getOrder().getHtconfirm() != null && !detModle.getData().getOrder().getHtconfirm().equals("")) {
                                LookReportActivity.show(VIP_OrderDetailActivity.this, detModle.getData().getOrder().getHtconfirm());
                            } else {
                                dialogShow("合同未签订");
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                    }
                });

                break;
            case R.id.btn_myorder_xuzu:
                renew();
                break;
            case R.id.btn_myorder_repayment:
                buyBack();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the pay page in BaseWebActivity, with the URL built as base +
     * "v1/pay?id=<ids>&access_token=<token>". It needs GlobalConfig.getUser() to return the
     * current user.
     */
    private void buyBack() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        String url = MyHelp.getBaseUrl(this) + "v1/pay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token();

        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Same pay URL as buyBack with "&info_order=delay" appended, e.g. id 12 gives
     * "v1/pay?id=12&access_token=<token>&info_order=delay".
     */
    private void renew() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        String url = MyHelp.getBaseUrl(this) + "v1/pay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token() + "&info_order=delay";

        intent.putExtra("url", url);
        startActivity(intent);
    }
}
