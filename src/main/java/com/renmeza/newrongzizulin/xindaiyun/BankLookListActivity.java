/*
 * Shows a read-only list of bank names taken from the bank_list of the loaded GlobalConfig, with a
 * top bar whose back view closes the screen. Each row is the platform's simple_list_item_1 layout
 * with its text set to black.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.appconfig;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BankLookListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.look_list)
    ListView lookList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_look_list);
        ButterKnife.bind(this);
        initTopbar();


        List<appconfig.DataBean.BankListBean> list = new ArrayList<>();

        // The list is read directly from the loaded config; get_config() is dereferenced without a
        // check, so the config must be loaded before this activity starts.
        list = GlobalConfig.get_config().getData().getBank_list();
        // Rows use the platform's one-line layout, so android.R.id.text1 is the only view to fill.
        CommonAdapter<appconfig.DataBean.BankListBean> common = new CommonAdapter<appconfig.DataBean.BankListBean>(this, android.R.layout.simple_list_item_1, list) {

            @Override
            protected void convert(ViewHolder viewHolder, appconfig.DataBean.BankListBean item, int position) {
                viewHolder.setText(android.R.id.text1, item.getBank_name());
                // The text color is set on every bind, so every row uses the black color resource.
                viewHolder.setTextColor(android.R.id.text1, getResources().getColor(R.color.black));
            }
        };

        lookList.setAdapter(common);


    }

    /**
     * Adds the title and a back view whose tap finishes the activity.
     */
    private void initTopbar() {
        toolbar.setTitle("支持银行列表");

        View backview = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        View backButton = backview.findViewById(R.id.ll_backlayout);
        backButton.setOnClickListener(view -> finish());
        toolbar.addLeftView(backview, R.id.topbar_left_back_button);


    }
}
