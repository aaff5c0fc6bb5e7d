/*
 * Collects an offline booking step by step. onCreate fills the header from the extras;
 * onViewClicked routes each tap to a term sheet, a date picker or a city sheet, each storing its
 * choice in a field; submit checks those fields in order before posting them. The status extra
 * decides both the header label and what a successful submit does next. The term list comes from
 * the shared config, so GlobalConfig must be loaded before this screen opens.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.utils.DeviceUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline lease booking (route 线下设备情况): shows the device and its estimated price from the
 * extras, lets the user pick the term, a date and a city and type the address, then posts
 * v1/add_zl_order with type=offline. Views are bound by the checked-in
 * ZL_NewDeviceXianxiaActivity_ViewBinding, so the fields carry no annotations.
 */
public class ZL_NewDeviceXianxiaActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate and null until then.
     */
    QMUITopBar toolbar;
    TextView tvOfflinereaseOrderdetailTitle;
    TextView tvOfflinereaseOrderdetailStatus;
    TextView tvOfflinereaseOrderdetailPrice;
    TextView tvOfflinereaseOrderdetailDays;
    TextView tvOfflinereaseOrderdetailDate;
    TextView tvOfflinereaseOrderdetailCity;
    EditText tvOfflinereaseOrderdetailLocation;
    Button btnXianxia;

    /**
     * Read from the status extra with a default of 0; only 1 counts as approved, both for the
     * label and after a successful submit.
     */
    private int status;
    /** May be null when the price estimate had not arrived before the caller opened this screen. */
    private String price;
    /**
     * days, date and city stay null until their picker sets them, and submit takes null to mean
     * not chosen yet.
     */
    private String days;
    private String date;
    private String city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before any view field below is used, since they are all null until binding
        // fills them.
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.setBackgroundDividerEnabled(false);
        // Inflated with the toolbar as parent but not attached, so addLeftView can attach it with
        // the right layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        status = getIntent().getIntExtra("status", 0);
        price = getIntent().getStringExtra("price");
        tvOfflinereaseOrderdetailTitle.setText(DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());
        tvOfflinereaseOrderdetailStatus.setText(status == 1 ? "已通过授信" : "未授信");
        // A missing price shows 暂无估价 instead of the text "null元".
        tvOfflinereaseOrderdetailPrice.setText(price == null ? "暂无估价" : price + "元");
    }

    /**
     * Receives taps from the bound views; ids not listed here fall through and do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_offlinerease_orderdetail_days:
                selectDays();
                break;
            case R.id.tv_offlinerease_orderdetail_date:
                // The dialog opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this, (picker, year, month, day) -> {
                    // The picker's months start at 0, hence month + 1; zero padding turns a picked
                    // month of 2 and day 5 into "-03-05" after the year.
                    date = String.format("%04d-%02d-%02d", year, month + 1, day);
                    tvOfflinereaseOrderdetailDate.setText(date);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_offlinerease_orderdetail_city:
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
                // The city list is fixed in code, and each item's tag equals its shown name, so
                // city holds the Chinese name exactly as it is sent.
                for (String name : new String[]{"北京", "上海", "广州", "深圳", "杭州", "成都"}) {
                    builder.addItem(name, name);
                }
                builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    // The sheet closes first, then the choice is stored and shown.
                    dialog.dismiss();
                    city = tag;
                    tvOfflinereaseOrderdetailCity.setText(tag);
                }).build().show();
                break;
            case R.id.btn_xianxia:
                submit();
                break;
        }
    }

    /**
     * Offers the lease terms (divideA) of product 5, the lease product of the config.
     */
    private void selectDays() {
        // A fresh sheet is built on every tap, so items never pile up across taps.
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        // Only entries with id 5 add items; if several entries match, their terms are all appended
        // in list order.
        List<appconfig.DataBean.productBean> products = GlobalConfig.get_config().getData().getProduct();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getId() == 5) {
                for (String d : products.get(i).getDivideA()) {
                    // The label gets 天 for display while the tag keeps the bare term, which is
                    // what days stores and what divide sends.
                    builder.addItem(d + "天", d);
                }
            }
        }
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            days = tag;
            tvOfflinereaseOrderdetailDays.setText(tag + "天");
        }).build().show();
    }

    private void submit() {
        // Read first but checked last, after term, date and city; trimming makes an all-space
        // address count as empty.
        String location = tvOfflinereaseOrderdetailLocation.getText().toString().trim();
        // Checks run in screen order and stop at the first gap, so each tap shows only one
        // message.
        if (days == null) {
            dialogShow("请选择租期");
            return;
        }
        if (date == null) {
            dialogShow("请选择预约日期");
            return;
        }
        if (city == null) {
            dialogShow("请选择所在城市");
            return;
        }
        if (TextUtils.isEmpty(location)) {
            dialogShow("请填写详细地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "offline");
        // The device name is read back from the header label, that is brand, a space and model as
        // set in onCreate.
        map.put("facility_name", tvOfflinereaseOrderdetailTitle.getText().toString());
        // An absent estimate is sent as an empty string rather than left out of the form.
        map.put("recycle_money", price == null ? "" : price);
        map.put("divide", days);
        map.put("date", date);
        map.put("city", city);
        map.put("location", location);
        // The success lambda still has to check isSuccess, because the server can answer normally
        // with a refusal; the second lambda handles a failed request with a generic message.
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(this, "v1/add_zl_order", Baseresponse.class, map, response -> {
            if (response.isSuccess()) {
                // As ZL_DeviceInfoActivity: an approved user is done, anyone else goes on to credit.
                if (status == 1) {
                    Toast.makeText(this, "提交成功，请在订单中查看", Toast.LENGTH_SHORT).show();
                } else {
                    // Anyone not approved is handed to credit verification with status 2, and this
                    // screen closes in both branches.
                    startActivity(RouteBase.getInten(this, "授信认证").putExtra("status", 2));
                }
                // RESULT_OK tells the caller the order went through; on a refused answer the
                // screen stays open so the user can correct and resend.
                setResult(RESULT_OK);
                finish();
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> dialogShow("系统错误"));
        // Sent on the app-wide Volley queue; the callbacks arrive later on the main thread.
        MyApp.volleyQueue.add(request);
    }
}
