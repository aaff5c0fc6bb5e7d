/*
 * Renewal screen that displays order details handed in through the launching Intent and, on the
 * pay button, opens a web page for the renewal payment. getdata copies string extras straight into
 * the text views. buyBack reuses the "ids" extra as the order id in the payment URL, together with
 * the logged-in user's access token.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.R;

public class ZL_XuzuActivity extends AppCompatActivity {

    @BindView(R.id.tv_renewal_title)
    TextView tvRenewalTitle;
    @BindView(R.id.tv_renewal_ordercode)
    TextView tvRenewalOrdercode;
    @BindView(R.id.tv_renewal_orderstatus)
    TextView tvRenewalOrderstatus;
    @BindView(R.id.tv_renewal_orderdate)
    TextView tvRenewalOrderdate;
    @BindView(R.id.tv_renewal_days)
    TextView tvRenewalDays;
    @BindView(R.id.tv_renewal_price)
    TextView tvRenewalPrice;
    @BindView(R.id.tv_renewal_totalprice)
    TextView tvRenewalTotalprice;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.btn_zhifu)
    Button btnZhifu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl_xuzu);
        ButterKnife.bind(this);
        toolbar.setTitle("续租");
        toolbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        getdata();
    }

    void getdata() {
        Intent intent = getIntent();
        tvRenewalTitle.setText(intent.getStringExtra("title"));
        tvRenewalOrdercode.setText(intent.getStringExtra("ids"));
        tvRenewalOrderstatus.setText(intent.getStringExtra("label"));
        // Color.parseColor throws for a missing or malformed "color" extra, so callers must pass a
        // valid colour string such as "#FF0000".
        tvRenewalOrderstatus.setTextColor(Color.parseColor(intent.getStringExtra("color")));
        tvRenewalOrderdate.setText(intent.getStringExtra("Addtime"));
        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to setText.
        tvRenewalDays.setText("" + intent.getStringExtra("Divide"));
        tvRenewalPrice.setText("" + intent.getStringExtra("Fee"));
        tvRenewalTotalprice.setText(intent.getStringExtra("allMonpay"));
    }

    @OnClick(R.id.btn_zhifu)
    public void onViewClicked() {
        buyBack();
    }

    private void buyBack() {
        Intent intent = new Intent(this, BaseWebActivity.class);
        // The URL is built on each tap from the base URL, the order id and the current user's
        // token, so it always uses the token held at that moment.
        intent.putExtra("url", MyHelp.getBaseUrl(this) + "v2/fenqi/delay?id=" + getIntent().getStringExtra("ids") + "&access_token=" + GlobalConfig.getUser().getAccess_token());
        startActivity(intent);
    }
}
