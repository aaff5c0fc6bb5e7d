/*
 * Shows an offline-rental screen with a guide list loaded from the server and a booking button
 * that routes the user onward according to account state. On create it fires two independent
 * requests: one fills the guide list and resizes it to its full content height, the other fetches
 * a price for the device brand. The price request sets priceAnswered when it answers, and the
 * button handler reads that flag. A tap before the answer only records tappedEarly, and the
 * success callback later calls nextView itself. nextView passes the fetched price, which is still
 * null if no successful answer has arrived.
 */
package com.renmeza.newrongzizulin.activity.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.device_price;
import com.renmeza.newrongzizulin.model.zl_guide;
import com.renmeza.newrongzizulin.utils.DeviceUtil;
import com.renmeza.newrongzizulin.utils.MyListView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZL_XianxiaActivity extends BaseActivity {

    @BindView(R.id.head_banner_img)
    ImageView headBannerImg;
    @BindView(R.id.gonglue_list)
    MyListView gonglueList;
    @BindView(R.id.btn_yuyue)
    Button btnYuyue;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    /**
     * Filled only by a successful getjiance answer and sent on as the "price" extra by nextView.
     */
    private String price;
    /** getjiance has answered; a tap before that (tappedEarly) goes on once the price is in. */
    private boolean priceAnswered, tappedEarly;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zl_xianxia;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the toolbar field is touched, since every @BindView field is null until
        // binding.
        ButterKnife.bind(this);
        toolbar.setTitle("线下租赁");
        toolbar.setBackgroundDividerEnabled(false);
        // Inflated with attachToRoot false so that addLeftView adds the view itself under the
        // given id.
        View v = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        v.findViewById(R.id.ll_backlayout).setOnClickListener(v1 -> finish());
        toolbar.addLeftView(v, R.id.topbar_left_back_button);
        // Both requests run independently. A tap before getjiance answers waits for its price.
        getdata();
        getjiance();
    }

    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "underline");
        newGsonRequest<zl_guide> gsonRequest = new newGsonRequest<>(this, MyHelp.get_type, "v1/zl_guide?type=underline", zl_guide.class, params, response -> {
            // A response that reports no success leaves the list empty without a dialog; only the
            // error callback shows one.
            if (response.isSuccess()) {
                List<zl_guide.DataBean> arrays = response.getData();
                CommonAdapter<zl_guide.DataBean> adapter = new CommonAdapter<zl_guide.DataBean>(this, R.layout.item_gongleu_layout, arrays) {
                    @Override
                    protected void convert(ViewHolder holder, zl_guide.DataBean o, int position) {
                        holder.setText(R.id.txt_gonglue_title, o.getTitle());
                        holder.setText(R.id.txt_gonglue_context, o.getContent());
                        ImageView imgIcon = holder.getView(R.id.img_icon);
                        Glide.with(ZL_XianxiaActivity.this).load(o.getThumb()).into(imgIcon);
                    }
                };
                gonglueList.setAdapter(adapter);
                // Must follow setAdapter, because the height is computed from the adapter's rows;
                // called earlier, it would return at the null-adapter check.
                setListViewHeightBasedOnChildren(gonglueList);
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(gsonRequest);
    }

    void getjiance() {
        // The price is looked up by the device's brand name, passed as the device_name query
        // value.
        newGsonRequest<device_price> request = new newGsonRequest<device_price>(this, "v1/zl_price?device_name=" + DeviceUtil.getDeviceBrand(),
                device_price.class, null, response -> {
            if (response.isSuccess()) {
                price = response.getData().getDevice_price();
            }
            // Set on every answer, success or not, so later taps go straight to nextView instead
            // of being deferred.
            priceAnswered = true;
            // The user may have left while waiting; without this check nextView would start a new
            // screen from a finishing activity.
            if (tappedEarly && !isFinishing()) {
                nextView();
            }
        }, error -> {
            // Marks the price as answered here too, so taps after an error proceed with whatever
            // price holds, normally null.
            priceAnswered = true;
            dialogShow("系统错误");
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Sums each row's natural height plus the dividers between rows and fixes the list's layout
     * height to that total, so all rows show without the list scrolling internally. Example: three
     * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row for each index, so measuring
            // one row never reuses another's view.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider term at zero for an empty adapter: count 0 gives max(-1, 0) =
        // 0 rather than a negative height.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));// listView.getDividerHeight()获取子项间分隔符占用的高度// params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * The checks run in order (is_pass, then is_check, then isIs_can_line), and the first true one
     * picks the route. Only the is_pass route adds status 1, and the fallback route carries the
     * price without it. Every route closes this screen after starting the next.
     */
    void nextView() {
        if (GlobalConfig.getUser().is_pass()) {
            startActivityForResult(RouteBase.getInten(this, "线下设备情况").putExtra("status", 1).putExtra("price", price), 1);
            finish();
        } else if (GlobalConfig.getUser().is_check()) {
            startActivityForResult(RouteBase.getInten(this, "提交审核"), 1);
            finish();
        } else if (GlobalConfig.getUser().isIs_can_line()) {
            startActivityForResult(RouteBase.getInten(this, "授信认证"), 1);
            finish();
        } else {
            startActivityForResult(RouteBase.getInten(this, "线下设备情况").putExtra("price", price), 1);
            finish();
        }
    }

    @OnClick(R.id.btn_yuyue)
    public void onViewClicked() {
        if (!priceAnswered) {
            tappedEarly = true;
            return;
        }
        nextView();
    }

}
