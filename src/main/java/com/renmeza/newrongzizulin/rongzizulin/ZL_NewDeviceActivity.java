/*
 * Shows the lease order details screen and hands the order on to ConfirmOrderActivity. onCreate
 * reads the price and a term index from the launching intent, finds product id 4 in GlobalConfig
 * to turn that index into a term in days, and then loadProduct fetches product 5 over Volley to
 * show its daily rate. The user picks a purpose from the config's jkyt list and ticks the contract
 * box. Then submit starts ConfirmOrderActivity for a result. A result code of 99 from that screen
 * makes this one return 66 and close; the back view returns RESULT_OK.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.model.product_modle;
import com.renmeza.newrongzizulin.xindaiyun.ConfirmOrderActivity;

import java.util.List;

public class ZL_NewDeviceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.tv_smartdetect_price1)
    TextView tvSmartdetectPrice1;
    @BindView(R.id.tv_smartdetect_price)
    TextView tvSmartdetectPrice;
    @BindView(R.id.tv_smartdetect_paper)
    TextView tvSmartdetectPaper;
    @BindView(R.id.tv_smartdetect_price2)
    TextView tvSmartdetectPrice2;
    @BindView(R.id.cb_smartdetect)
    CheckBox cbSmartdetect;
    @BindView(R.id.tv_smartdetect_date)
    TextView tvSmartdetectDate;
    @BindView(R.id.zuqi_view)
    RelativeLayout zuqiView;
    @BindView(R.id.yongtu_view)
    RelativeLayout yongtuView;
    @BindView(R.id.btn_zunlin)
    Button btnZunlin;
    public QMUITipDialog basetipDialog = null;
    /**
     * Term in days taken from product 4's divideA list in onCreate; it stays -1 when no product
     * with id 4 exists, so the date label then reads "-1天".
     */
    private int sel_option = -1;
    /**
     * Price in yuan, parsed from the "price" intent extra.
     */
    private int sel_piice = 0;
    /**
     * Data from the product 5 request; null until that request succeeds, and it stays null if the
     * request fails.
     */
    private product_modle.DataBean product;
    private String yongtu;
    /**
     * Bottom-sheet position of the chosen purpose; -1 means nothing has been picked yet, and
     * submit refuses to continue in that case.
     */
    private int sel_yongtu = -1;
    /**
     * Index into product 4's divideA and rateA lists, passed in by the launching screen; it
     * defaults to 0.
     */
    private int select_opction = 0;
/**
 * Set in onCreate and cleared when that instance is destroyed, so other screens can reach the
 * latest live instance.
 */
public static ZL_NewDeviceActivity instance=null;
    private int status;
    /**
     * Config product with id 4, or null when the config has none.
     */
    private appconfig.DataBean.productBean productBean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdetect);
        ButterKnife.bind(this);
        instance = this;
        toolbar.setTitle("订单详情");
        toolbar.setBackgroundDividerEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The custom back view returns RESULT_OK to the caller before closing.
        view.findViewById(R.id.ll_backlayout).setOnClickListener((v) -> {
            setResult(RESULT_OK);
            finish();
        });
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        Intent intent = getIntent();
        String price = intent.getStringExtra("price");
        status = intent.getIntExtra("status", 0);
        // The "price" extra must be a decimal integer string: Integer.parseInt throws
        // NumberFormatException for any other value, including a missing (null) extra.
        sel_piice = Integer.parseInt(price);

        select_opction = intent.getIntExtra("select_opction", 0);
        List<appconfig.DataBean.productBean> products = GlobalConfig.get_config().getData().getProduct();
        // There is no break, so if several products have id 4, the last one wins.
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getId() == 4) {
                productBean = products.get(i);
            }
        }
        if (productBean != null) {
            // Turns the index into days, e.g. divideA ["7","14","30"] with select_opction 2 gives
            // sel_option 30.
            sel_option = Integer.parseInt(productBean.getDivideA().get(select_opction));
        }
        tvSmartdetectDate.setText(sel_option + "天");
        tvSmartdetectPrice1.setText("￥ " + sel_piice + "元");
        loadProduct();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smartdetect;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private void loadProduct() {
        // On success this stores the product data and shows znj_rate as a percentage per day, e.g.
        // "0.5" × 100 gives "50.0%/天".
        Response.Listener<product_modle> listener = new Response.Listener<product_modle>() {
            @Override
            public void onResponse(product_modle response) {
                if (response.isSuccess()) {
                    response.getData().getProduct().getDivideA();
                    product = response.getData();
                    tvSmartdetectPrice1.setText("￥ " + sel_piice + "元");
                    float percent = Float.parseFloat(response.getData().getProduct().getZnj_rate())*100;
                    tvSmartdetectPrice.setText( percent + "%/天");
                }
            }
        };
        // Errors are ignored, so on failure the rate label keeps its layout text and product stays
        // null.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        // Product 5 is fetched here, while the day count and rates come from config product 4, so
        // the two can differ.
        newGsonRequest request = new newGsonRequest<>(this, "v1/product/5", product_modle.class, null, listener, errorListener);
        MyApp.volleyQueue.add(request);
    }


    /**
     * zuqi_view and img_xieyi_agreement are bound here but have no case, so clicking them does
     * nothing.
     */
    @OnClick({R.id.tv_smartdetect_paper, R.id.yongtu_view, R.id.zuqi_view, R.id.btn_zunlin, R.id.img_xieyi_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_zunlin:
                submit();
                break;
            case R.id.yongtu_view:
                backsel();
                break;
            case R.id.tv_smartdetect_paper:
                // Opens a page screen, passing the offline contract path and a localized title as
                // extras.
                Intent intent = RouteBase.getInten(ZL_NewDeviceActivity.this, "网页html");
                intent.putExtra("hetong", "v1/get-qb-contract?type=offline");
                intent.putExtra("title",ZL_NewDeviceActivity.this.getResources().getString(R.string.zulinxieyi));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child that returns 99 makes this screen return
        // 66 and close; other results leave it open.
        if(resultCode==99){
            setResult(66);
            finish();
        }
    }

    void backsel() {
        QMUIBottomSheet.BottomListSheetBuilder sheet = new QMUIBottomSheet.BottomListSheetBuilder(this);
        appconfig app = GlobalConfig.get_config();
        if (app != null) {
            // Each purpose's value serves both as the list label and as its tag, and the click
            // handler reads it back as the tag.
            List<appconfig.DataBean.JkytBean> jkyt = app.getData().getJkyt();
            if (jkyt.size() == 0) {
                // An empty purpose list shows a message instead of the sheet; a null config does
                // nothing at all.
                dialogShow("借款用途为空！");
            } else {
                for (int i = 0; i < jkyt.size(); i++) {
                    sheet.addItem(jkyt.get(i).getValue(), jkyt.get(i).getValue());
                }
                sheet.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The chosen purpose is shown in tvSmartdetectPrice2, and its text and
                        // position are kept for submit.
                        tvSmartdetectPrice2.setText(tag);
                        yongtu = tag;

                        sel_yongtu = position;
                        dialog.dismiss();
                    }
                }).build().show();
            }
        }

    }

//选期数

    void sel_jiage() {
        // Needs product, which only loadProduct sets. Amount = rate × price, e.g. rate "0.1" and price
        // 1000 give 100.0元.
        if (sel_option >= 0) {
            float amount = Float.parseFloat(product.getProduct().getRateA().get(sel_option)) * sel_piice;
            tvSmartdetectPrice2.setText(amount + "元/" + product.getProduct().getDivideA().get(sel_option) + "天");
        }
    }

    void submit() {
        // The purpose is checked before the contract box, so with neither set only the purpose
        // message appears.
        if (sel_yongtu == -1) {
            dialogShow("请选择借款用途！");
            return;
        }
        if (!cbSmartdetect.isChecked()) {
            String app_name = getResources().getString(R.string.app_name);
            dialogShow("请勾选"+app_name+"合同");
            return;
        }
        Intent intent = new Intent(ZL_NewDeviceActivity.this, ConfirmOrderActivity.class);
        intent.putExtra("sel_piice", sel_piice);
        // This is the day count from onCreate, not the list index.
        intent.putExtra("sel_option", sel_option);
        intent.putExtra("yongtu", yongtu);
        // day_rate is sent as a double: the term's rateA entry when it is non-empty, otherwise
        // days × day_rate (e.g. 30 × 0.001 = 0.03). It is left out when productBean is null.
        if (productBean != null) {
            // Guards the rateA lookup, so a rateA shorter than divideA falls back to the computed
            // rate below.
            if (productBean.getRateA().size() > select_opction) {
                String rate = productBean.getRateA().get(select_opction);

                if (!TextUtils.isEmpty(rate)) {
                    intent.putExtra("day_rate", Double.parseDouble(rate));
                } else {
                    intent.putExtra("day_rate", Integer.parseInt(productBean.getDivideA().get(select_opction)) * Double.parseDouble(productBean.getDay_rate()));
                }
            } else {
                intent.putExtra("day_rate", Integer.parseInt(productBean.getDivideA().get(select_opction)) * Double.parseDouble(productBean.getDay_rate()));
            }
        }
        // Request code 99; onActivityResult reacts only to the result code that comes back.
        startActivityForResult(intent, 99);

    }
}
