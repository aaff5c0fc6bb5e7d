/*
 * Shows one leasing order, chosen by the order id in the ids extra, and offers actions on it:
 * customer service, payment status query, contract viewing, buy-back and delay. getdata requests
 * v1/order/{id}, fills the text views and status image, and stores the order in data and the
 * overdue fee in yqfee; the click handler and openHetong read that state later. getStatus queries
 * payment for the same id and calls getdata again on success, so a successful query refreshes the
 * screen. Buy-back and delay open BaseWebActivity on a payment page carrying the id and the user's
 * access token.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.NewOrderDetModle;
import com.renmeza.newrongzizulin.rongzizulin.LookReportActivity;
import com.renmeza.newrongzizulin.utils.HomeDialog2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 融资租赁订单详情页
 */
public class ZL_OrderDetailActivity extends BaseActivity {

    @BindView(R.id.image_status)
    ImageView imageStatus;
    @BindView(R.id.tv_orderdetail_title)
    TextView tvOrderdetailTitle;
    @BindView(R.id.tv_orderdetail_kefu)
    TextView tvOrderdetailKefu;
    @BindView(R.id.tv_orderdetail_code)
    TextView tvOrderdetailCode;
    @BindView(R.id.tv_orderdetail_status)
    TextView tvOrderdetailStatus;
    @BindView(R.id.tv_orderdetail_date)
    TextView tvOrderdetailDate;
    @BindView(R.id.tv_orderdetail_days)
    TextView tvOrderdetailDays;
    @BindView(R.id.tv_orderdetail_bankcard)
    TextView tvOrderdetailBankcard;
    @BindView(R.id.tv_orderdetail_deadline1)
    TextView tvOrderdetailDeadline1;
    @BindView(R.id.tv_orderdetail_price1)
    TextView tvOrderdetailPrice1;
    @BindView(R.id.tv_orderdetail_price2)
    TextView tvOrderdetailPrice2;
    @BindView(R.id.tv_orderdetail_totalprice)
    TextView tvOrderdetailTotalprice;
    @BindView(R.id.tv_orderdetail_repayment_time)
    TextView tvOrderdetailRepaymentTime;
    @BindView(R.id.xianshang_view)
    LinearLayout xianshangView;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.btn_orderdetail_payback1)
    Button btnOrderdetailPayback1;
    @BindView(R.id.btn_orderdetail_payback2)
    Button btnOrderdetailPayback2;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.text_hetong)
    TextView textHetong;
    @BindView(R.id.mysc)
    ScrollView mysc;
    @BindView(R.id.tv_offlinerease_order_price3)
    TextView tvOfflinereaseOrderPrice3;
    /**
     * Order loaded by getdata; null until the first successful response, which openHetong checks
     * before reading the contract field.
     */
    NewOrderDetModle.DataBean.OrderBean data;

    boolean ispass = false;
    /**
     * Overdue fee copied from the response's wxinfo on each load; any value above 0 makes the
     * delay button show a notice instead of opening the delay page. It stays 0 until a load
     * succeeds.
     */
    private int yqfee=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl_order_detail);
        ButterKnife.bind(this);
        toolbar.setTitle("订单详情");
        toolbar.addLeftImageButton(R.drawable.ic_back_white, R.id.topbar_left_back_button).setOnClickListener(v -> finish());
        getdata();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zl_order_detail;
    }

    private void getdata() {
        // The same ids extra is read again by buyBack, delay and getStatus, so all of them act on
        // the order shown here.
        String id = getIntent().getStringExtra("ids");
        newGsonRequest request = new newGsonRequest<>(this, "v1/order/" + id, NewOrderDetModle.class, null, response -> {
            // On a failed response only the message is shown, and the views keep whatever they
            // showed before.
            if (!response.isSuccess()) {
                dialogShow(response.getMsg());
            } else {
                data = response.getData().getOrder();
                tvOrderdetailTitle.setText(response.getData().getOrder().getTitle());
                tvOrderdetailCode.setText(response.getData().getOrder().getId()+"");
                // Status text and its colour come from the text1 and text2 extras set by the
                // caller, not from the server; text2 must be a colour string Color.parseColor
                // accepts, such as #FF0000, or it throws.
                tvOrderdetailStatus.setText(getIntent().getStringExtra("text1"));
                tvOrderdetailStatus.setTextColor(Color.parseColor(getIntent().getStringExtra("text2")));
                tvOrderdetailDate.setText(dateFormat(response.getData().getOrder().getAddtime()));
                // divide is shown as a count of days and monpay as the amount per instalment,
                // while the total comes from the data-level amount rather than from the order.
                tvOrderdetailDays.setText(response.getData().getOrder().getDivide()+"天");
                tvOrderdetailBankcard.setText(response.getData().getOrder().getBank());
                tvOrderdetailDeadline1.setText(dateFormat(response.getData().getOrder().getPaytime()));
                tvOrderdetailPrice1.setText("￥" + response.getData().getOrder().getPrice());
                tvOrderdetailPrice2.setText("￥" + response.getData().getOrder().getMonpay()+"/期");
                tvOrderdetailTotalprice.setText("￥" + response.getData().getAmount());
                tvOrderdetailRepaymentTime.setText(response.getData().getPay_time());
                // Status 99 reveals the buy-back button, and also the delay button when
                // GlobalConfig.getyanqi() is true.
                if (response.getData().getOrder().getStatus() == 99) {
                    btnOrderdetailPayback1.setVisibility(View.VISIBLE);
                    if (GlobalConfig.getyanqi()) {
                        btnOrderdetailPayback2.setVisibility(View.VISIBLE);
                    }
                }

                yqfee = response.getData().getWxinfo().getWyfee();
                // Each listed status loads its own drawable into the status image; a status not
                // listed leaves the image as it was.
                switch (data.getStatus()) {
                    case -96:
                        Glide.with(this).load(R.drawable.type_96).into(imageStatus);
                        break;
                    case -92:
                        Glide.with(this).load(R.drawable.type_92).into(imageStatus);
                        break;
                    case -91:
                        Glide.with(this).load(R.drawable.type_91).into(imageStatus);
                        break;
                    case -90:
                        Glide.with(this).load(R.drawable.type_90).into(imageStatus);
                        break;
                    case -89:
                        Glide.with(this).load(R.drawable.type_89).into(imageStatus);
                        break;
                    case 1:
                        Glide.with(this).load(R.drawable.type1).into(imageStatus);
                        break;
                    case 99:
                        Glide.with(this).load(R.drawable.type99).into(imageStatus);
                        break;
                }
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(request);
    }

    @OnClick({R.id.tv_orderdetail_kefu, R.id.btn_search, R.id.text_hetong, R.id.btn_orderdetail_payback1, R.id.btn_orderdetail_payback2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_orderdetail_kefu:
                //do login check
                if (GlobalConfig.isLogin()){
                    // The email config value is split on commas into a list of contacts; one index
                    // is picked at random each time the dialog opens, and that entry is passed to
                    // evokeQQ as the chat id, so repeated taps can reach different contacts.
                    final String[] split = GlobalConfig.get_config().getData().getApp().getEmail().split(",");
                    final String tel = GlobalConfig.get_config().getData().getApp().getTel();
                    Random random = new Random();
                    final int i = random.nextInt(split.length);

                    HomeDialog2 dialog = new HomeDialog2(this, GlobalConfig.get_config().getData().getApp().getWork_time(), tel, "在线客服");
                    dialog.show(new HomeDialog2.DialogKeFu() {
                        @Override
                        public void kefu() {
                            evokeQQ(split[i]);
                        }

                        @Override
                        public void phonecall() {
                            takePhone(tel);
                        }
                    });
                }else{
                    startActivity(RouteBase.getInten(this,"原生登录"));
                }
                break;
            case R.id.btn_search:
                getStatus();
                break;
            case R.id.text_hetong:
                openHetong();
                break;
            case R.id.btn_orderdetail_payback1:
                buyBack();
                break;
            case R.id.btn_orderdetail_payback2:
                // A positive overdue fee blocks the delay with a notice; with a fee of 0 the delay
                // payment page opens.
                if (yqfee>0){
                    dialogShow("当前订单已逾期，无法延期！");
                }else delay();
                break;
        }
    }

    /**
     * Sets a ListView's height to the full height of all its rows. Each row is built through the
     * adapter and measured with measure(0, 0), the heights are summed, and one divider is added
     * between each pair of rows. Example: 3 rows of 40px with 2px dividers give 120 + 2 * 2 =
     * 124px; an empty adapter gives 0 because of the Math.max guard. Returns without change if
     * there is no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void evokeQQ(String qq) {
        // Opens a QQ chat with the given id through the mqqwpa scheme; if no installed app handles
        // it, startActivity throws and a prompt to install QQ is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            dialogShow("请先安装QQ");
        }
    }

    //电话
    private void takePhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 99);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when a returned activity reports result code 99; requestCode is
        // not checked, so any launched activity returning 99 triggers it.
        if (resultCode == 99) {
            ZL_OrderDetailActivity.this.finish();
        }
    }

    /**
     * 回购
     *
     */
    private void buyBack() {
        // Payment page for this order in the in-app web view; the access token is put in the query
        // string, so GlobalConfig.getUser() has to return a user here.
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtra("url", MyHelp.getBaseUrl(this) + "v1/pay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token());
        startActivity(intent);
    }

    //延期
    private void delay() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        // Same payment page as buyBack, with the app name and info_order=delay added to ask for
        // the delay flow.
        intent.putExtra("url", MyHelp.getBaseUrl(this) + "v1/pay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token()+"&appname="+GlobalConfig.get_config().getData().getApp().getApp_name()+"&info_order=delay");
        startActivity(intent);
    }

    //普通对话框
    private void showNormalDialog() {
        // Confirming this dialog goes straight to buyBack.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("您的订单已逾期，请回购");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        buyBack();
                    }
                });
        normalDialog.show();
    }


    void openHetong() {
        // Storage permissions are requested through Acp before the contract opens; the builder
        // texts are what the user sees on the rationale and denial prompts, and the contract is
        // checked only in onGranted.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).setDeniedMessage("文件权限已关闭,如需开启,请点击\"立即开启\"").setDeniedSettingBtn("立即开启").setDeniedCloseBtn("关闭").setRationalBtn("确定").setRationalMessage("使用此功能需要文件写入权限").build(), new AcpListener() {
            @Override
            public void onGranted() {
                // data is null until the order has loaded, and then there is nothing to open.
                if (data == null) {
                    return;
                }
                // A missing or empty htconfirm means no signed contract; otherwise its value is
                // passed to LookReportActivity to display.
                if (data.getHtconfirm() == null || data.getHtconfirm().equals("")) {
                    dialogShow("合同未签订");
                } else
                    LookReportActivity.show(ZL_OrderDetailActivity.this, "" + data.getHtconfirm());
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });

    }

    void getStatus() {
        // The order id is sent as the oid parameter.
        Map<String, String> map = new HashMap<>();
        map.put("oid", getIntent().getStringExtra("ids"));
        newGsonRequest request = new newGsonRequest<>(this, "v1/pay_order_query", Baseresponse.class, map, response -> {
            // The server message is shown whether or not the query succeeded; a success also
            // reloads the order, so the status, buttons and image update.
            dialogShow(response.getMsg());
            if (response.isSuccess()) {
                getdata();
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(request);
    }
}
