/*
 * Shows the user's payout accounts from v1/bank-list and lets the user add, delete or make one the
 * default. getdata() fetches and refills modle, then setdata() builds a new adapter over it.
 * delete() and moren() post their change and then call getdata() again, and any return from
 * BankAddActivity with request code 99 also reloads. modle is the single list shared by the
 * adapter and the row click handlers, so the positions used in those handlers index into it.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.ResponseData;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.bank_modle;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;

    @BindView(R.id.bank_list)
    RecyclerView bankList;
    /**
     * Created on the first successful load and afterwards cleared and refilled in place, so an
     * adapter built over it keeps the same list object.
     */
    List<bank_modle.DataBean.ListBean> modle;
    /**
     * Replaced by a new adapter on every load in setdata(); delete() notifies whichever adapter is
     * current.
     */
    CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        ButterKnife.bind(this);
        initTopbar();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        bankList.setLayoutManager(linearLayoutManager);
        getdata();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    private void initTopbar() {
        toolbar.setTitle("收款账号");
        View backview = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        View backButton = backview.findViewById(R.id.ll_backlayout);
        backButton.setOnClickListener(view -> finish());
        toolbar.addLeftView(backview, R.id.topbar_left_back_button);

        // The "添加" button opens the add screen with request code 99; onActivityResult reloads no
        // matter what result code comes back.
        View rightbar = toolbar.addRightTextButton("添加", R.id.topbar_right_about_button);
        rightbar.setOnClickListener(view -> {
            Intent intent = new Intent(this, BankAddActivity.class);

            startActivityForResult(intent, 99);
        });
    }

    void getdata() {
        newGsonRequest<bank_modle> bankListRequest = new newGsonRequest<>(this, "v1/bank-list", bank_modle.class, null, response -> {
            // An unsuccessful response leaves modle and the adapter as they were and shows no
            // message.
            if (response.isSuccess()) {
                List<bank_modle.DataBean.ListBean> accounts;
                accounts = response.getData().getList();
                if (modle == null) {
                    modle = new ArrayList<>();

                } else {
                    modle.clear();
                }
                modle.addAll(accounts);
                setdata();
            }
        }, error -> {
            dialogShow("系统错误");
        });
        MyApp.volleyQueue.add(bankListRequest);
    }

    void setdata() {

        // Builds a fresh adapter over modle on every load instead of notifying the old one.
        adapter = new CommonAdapter<bank_modle.DataBean.ListBean>(this, R.layout.bank_item, modle) {
            @Override
            protected void convert(ViewHolder viewHolder, bank_modle.DataBean.ListBean item, int position) {
                viewHolder.setText(R.id.text_name,item.getBankname());
                // The type line also shows the bank name.
                viewHolder.setText(R.id.text_type,item.getBankname());
                viewHolder.setText(R.id.text_number,item.getBankno());
                // Icons by type: 1 uses bank_icon1, 3 uses bank_icon2 and 2 uses bank_icon3; any
                // other type sets no icon here.
                if (item.getType() == 1) {
                    viewHolder.setImageDrawable(R.id.image_icon,getResources().getDrawable(R.drawable.bank_icon1));
                }

                if (item.getType() == 3) {
                    viewHolder.setImageDrawable(R.id.image_icon,getResources().getDrawable(R.drawable.bank_icon2));
                }

                if (item.getType() == 2) {
                    viewHolder.setImageDrawable(R.id.image_icon,getResources().getDrawable(R.drawable.bank_icon3));
                }
                // The default account hides its archive button and shows the "默认账号" label; every
                // other row shows the button and clears the label, so a reused row never keeps an
                // old label.
                if (item.getDefaultX() == 1) {
                    viewHolder.setVisible(R.id.archive,false);
                    viewHolder.setText(R.id.morenview,"默认账号");
                } else {
                    viewHolder.setVisible(R.id.archive,true);
                    viewHolder.setText(R.id.morenview,"");
                }

                // position is captured when the row is bound and is later used to index modle.
                viewHolder.setOnClickListener(R.id.delete,v->
                        delete(position));

                viewHolder.setOnClickListener(R.id.archive,v->moren(position));
            }
        };
        // With no accounts the adapter is wrapped in an EmptyWrapper whose empty view, when
        // tapped, opens the add screen with request code 99.
        if (modle.size() == 0) {
            wrapper = new EmptyWrapper(adapter);


            View v = LayoutInflater.from(this).inflate(R.layout.no_card_layout, bankList, false);


            v.setOnClickListener(view -> {
                Intent intent;
                intent = new Intent(this, BankAddActivity.class);

                startActivityForResult(intent, 99);
            });
            wrapper.setEmptyView(v);
            bankList.setAdapter(wrapper);
        } else {
            bankList.setAdapter(adapter);


        }
    }

    private EmptyWrapper wrapper;


    /**
     * Sends the account's id and its current default flag, e.g. "1" for the default account, then
     * reloads the list on success.
     */
    void delete(int position) {
        bank_modle.DataBean.ListBean listBean = modle.get(position);

        Map<String, String> map = new HashMap<>();

        map.put("id", "" + listBean.getId());
        map.put("default", "" + listBean.getDefaultX());

        newGsonRequest<ResponseData> delete = new newGsonRequest<>(this, "v1/bank-del", ResponseData.class, map, response -> {
            if (response.success) {
                // Removing the row first gives immediate feedback. It is removed by identity, as a
                // reload or another delete may have moved it. getdata() later clears and refills
                // modle from the server.
                modle.remove(listBean);
                adapter.notifyDataSetChanged();
                getdata();
            }
        }, error -> {
            dialogShow("系统错误");
        });
        MyApp.volleyQueue.add(delete);
    }

    /**
     * Asks the server to make this account the default and reloads on success so the default label
     * moves to it; a failed response changes nothing.
     */
    void moren(int position) {
        bank_modle.DataBean.ListBean listBean = modle.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + listBean.getId());
        newGsonRequest<ResponseData> default1 = new newGsonRequest<>(this, "v1/bank-set-default", ResponseData.class, map, response -> {
            if (response.success) {
                getdata();
            }
        }, error -> {
            dialogShow("系统错误");
        });
        MyApp.volleyQueue.add(default1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a screen started with code 99 triggers a reload, so accounts added there
        // appear here.
        if (requestCode == 99) {
            getdata();
        }
    }
}
