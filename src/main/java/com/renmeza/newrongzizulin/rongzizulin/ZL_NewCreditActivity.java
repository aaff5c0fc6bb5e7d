/*
 * Shows the user's credit-verification checklist and submits it for review once every required
 * item is done. Each resume fetches the items from "v1/itemsnew", keeps the required type-0 items,
 * hides the optional ones behind an added "more" row, and binds them to a RecyclerView whose rows
 * open native screens, web pages or an LmzxSDK flow. At creation the activity registers as the
 * SDK's DataCallBack and fetches the collection service's address, token and user details
 * ("v1/sd-access-token"). The SDK callbacks signData and messageData then use those values to send
 * signatures and task ids to that service and to the app's own server.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.BaseWebActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.Base.tokenGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.ZL_Credit_Modle;
import com.renmeza.newrongzizulin.model.sd_token;
import com.renmeza.newrongzizulin.model.signjiami;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kangcheng.com.lmzx_android_sdk_v10.bean.MessageEvent;
import kangcheng.com.lmzx_android_sdk_v10.bean.SignEvent;
import kangcheng.com.lmzx_android_sdk_v10.commom.sdk.LmzxSDK;
import kangcheng.com.lmzx_android_sdk_v10.commom.sdk.LmzxSdkImpl;
import kangcheng.com.lmzx_android_sdk_v10.util.callback.DataCallBack;
import kangcheng.com.lmzx_android_sdk_v10.util.callback.ObservableManager;

public class ZL_NewCreditActivity extends BaseActivity implements DataCallBack {
    /**
     * One static SDK instance shared by every instance of this activity; onCreate registers the
     * callback on it and initialises it before any row can start an SDK flow.
     */
    public static LmzxSDK sdk = LmzxSdkImpl.getInstance();
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.lv_newcredit)
    RecyclerView lvNewcredit;
    @BindView(R.id.btn_newcrefdit_commit)
    Button btnNewcrefditCommit;
    /**
     * Rows actually shown: the required items plus, when optional items exist, the trailing "more"
     * row. The commit check reads this same list.
     */
    private List<ZL_Credit_Modle.DataBean> dataBean;
    /**
     * Optional items (auth_option 1). Here only its size is used, to decide whether the "more" row
     * is appended.
     */
    private List<ZL_Credit_Modle.DataBean> dataBeanList;
    /**
     * Read from the "status" intent extra when present, otherwise 0; only submit() looks at it.
     */
    private int status = 0;
    /**
     * Static, so the value from the last successful gettoken() is shared by all instances. Every
     * collection-service request appends it as access_token.
     */
    private static String tokens;
    /**
     * Base address of the collection service, set only by gettoken(); signData, tokento_sd and
     * tokento_sd_diaoyong prefix their "/api/Collect_h/..." paths with it.
     */
    private static String urls;
    /**
     * These codes are compared with MessageEvent.getCode() in messageData: "0" reports a token,
     * "1" starts collection tasks, "2" is only logged.
     */
    public static final String SEARCH_SUCCESS = "0";
    public static final String SHOULI_SUCCESS = "1";
    public static final String LOGING_SUCCESS = "2";
    /**
     * Whole data block from "v1/sd-access-token". tokento_sd reads name, sfz, mobile and the
     * notify path from it, so it stays null until that request succeeds.
     */
    private sd_token.DataBean dataBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind fills the @BindView fields, so it must run before initTitle and before the layout
        // manager is set on lvNewcredit.
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lvNewcredit.setLayoutManager(layoutManager);
        if (getIntent().hasExtra("status")) {
            status = getIntent().getIntExtra("status", 0);
        }
        // Both lists are created once and later cleared and refilled, never replaced; the adapter
        // and onClick keep reading the same objects.
        dataBean = new ArrayList<>();
        dataBeanList = new ArrayList<>();
        initTitle();
        // Registering makes this activity receive the SDK's signData and messageData callbacks.
        sdk.registEvent(this);
        //banner背景颜色
        sdk.setBannerColor(this, getResources().getColor(R.color.mycolor));
        //设置返回按钮/阴影颜色
        sdk.setPageBack(this, getResources().getColor(R.color.clear));
        // The SDK is initialised with the logged-in user's id; when no one is logged in this step
        // is skipped.
        if (GlobalConfig.isLogin())
            sdk.init(this, "YOUR_LMZX_APP_ID", GlobalConfig.getUser().getId() + "", "http://v3.credit-service.example/api/call_back/lm_callback");
        // Runs once per creation, not on every resume, so tokens, urls and dataBeans keep the
        // values from the first successful response.
        gettoken();
    }

    private void initTitle() {
        toolbar.setTitle("信用认证");
        //获取自定义left view
        View backView = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The custom back view returns result code 1 to the caller before finishing.
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            setResult(1);
            finish();
        });
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_credit;
    }

    @OnClick(R.id.btn_newcrefdit_commit)
    public void onClick() {
        // Submission is blocked while any required row (type 0, auth_option 0) still has status
        // false. The first one found is named in the dialog and the method returns. For example,
        // if rows A (done) and B (not done) are listed, the dialog names B and nothing is sent.
        if (dataBean != null) {
            for (int i = 0; i < dataBean.size(); i++) {
                if (!dataBean.get(i).isStatus() && dataBean.get(i).getType() == 0) {
                    if (dataBean.get(i).getAuth_option() == 0) {
                        dialogShow("请完成" + dataBean.get(i).getTitle() + "认证");
                        return;
                    }
                }
            }
            submit();
        }
    }

    /**
     * Posts "v1/recheck" with no parameters. On success it shows a dialog, opens the "提交审核" route,
     * sets RESULT_OK and finishes; otherwise it shows the server message.
     */
    private void submit() {
        {
            newGsonRequest request_huiyuan = new newGsonRequest<Baseresponse>(this, "v1/recheck", Baseresponse.class, null, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {
                    if (response.isSuccess()) {
                        dialogShow("提交成功");
                        if (status == 2) {
                        }
                        startActivityForResult(RouteBase.getInten(ZL_NewCreditActivity.this, "提交审核"), 1);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        dialogShow(response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogShow("网络连接超时，请稍后重试！");
                }
            });
            // The request runs asynchronously on the app-wide Volley queue, and the listeners are
            // delivered on the main thread, so they can touch the UI directly.
            MyApp.volleyQueue.add(request_huiyuan);
        }
    }

    private void initnewData() {
        {
            // Loads the checklist items. The response handler partitions them and rebuilds the
            // adapter.
            newGsonRequest request_huiyuan = new newGsonRequest<ZL_Credit_Modle>(this, "v1/itemsnew", ZL_Credit_Modle.class, null, new Response.Listener<ZL_Credit_Modle>() {
                @Override
                public void onResponse(ZL_Credit_Modle response) {
                    if (response.isSuccess()) {
                        // Both lists are cleared first because this runs on every onResume;
                        // without clearing, each return to the screen would append the items
                        // again.
                        dataBean.clear();
                        dataBeanList.clear();
                        // Added row, not from the server. Id 1 routes a click to the
                        // optional-items screen and hides the status label; status true keeps it
                        // from ever blocking the commit check.
                        ZL_Credit_Modle.DataBean moreItem = new ZL_Credit_Modle.DataBean();
                        moreItem.setTitle("查看更多认证项");
                        moreItem.setId(1);
                        moreItem.setStatus(true);
                        // Items are partitioned by type and auth_option: type 0 with option 0 is
                        // shown as required, type 0 with option 1 is collected as optional, and
                        // everything else is dropped. With 3 required, 1 optional and 1 type-1
                        // item, the list shows 3 rows plus the "more" row, 4 in total.
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (response.getData().get(i).getAuth_option() == 0 && response.getData().get(i).getType() == 0) {
                                dataBean.add(response.getData().get(i));
                            } else if (response.getData().get(i).getAuth_option() == 1 && response.getData().get(i).getType() == 0) {
                                dataBeanList.add(response.getData().get(i));
                            }
                        }
                        if (dataBeanList.size() > 0) {
                            dataBean.add(moreItem);
                        }
                        // A new adapter is built on every successful response instead of notifying
                        // the old one.
                        setData(dataBean);
                    } else {
                        dialogShow(response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogShow("网络连接超时，请稍后重试！");
                }
            });
            MyApp.volleyQueue.add(request_huiyuan);
        }
    }

    private void setData(List<ZL_Credit_Modle.DataBean> dataBean) {
        // Each row shows an icon, title and status label. A click is dispatched by the item's id
        // to a native screen, a web page or the SDK.
        CommonAdapter<ZL_Credit_Modle.DataBean> adapter = new CommonAdapter<ZL_Credit_Modle.DataBean>(this, R.layout.newcridit_item, dataBean) {
            @Override
            protected void convert(ViewHolder holder, ZL_Credit_Modle.DataBean item, int position) {
                ImageView sfzImage = holder.getView(R.id.iv_newcredit_icon);
                // The id only chooses the fallback drawable Glide shows when the icon URL fails to
                // load. Any id not listed, including the "more" row's 1, falls back to more_icon.
                if (item.getId() == 5) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);
                } else if (item.getId() == 13) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.yunyingshang).into(sfzImage);
                } else if (item.getId() == 18) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.zhima).into(sfzImage);
                } else if (item.getId() == 31) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.yhk).into(sfzImage);
                } else if (item.getId() == 4) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);

                } else if (item.getId() == 6) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.lianxiren).into(sfzImage);

                } else if (item.getId() == 12) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);

                } else if (item.getId() == 19) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);

                } else if (item.getId() == 20) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);

                } else if (item.getId() == 15) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);

                } else if (item.getId() == 17) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);
                } else if (item.getId() == 28) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);
                } else if (item.getId() == 30) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);
                } else if (item.getId() == 10059) {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.gerenziliao).into(sfzImage);
                } else {
                    Glide.with(mContext).load(item.getIcon()).error(R.drawable.more_icon).into(sfzImage);
                }

                // The divider is hidden on the last row only, for example position 3 when four
                // rows are shown.
                if (position == dataBean.size() - 1) {
                    holder.setVisible(R.id.newcredit_view, false);
                }
                holder.setText(R.id.tv_newcredit_name, item.getTitle());
                // The "more" row (id 1) gets no verified or unverified label.
                if (item.getId() != 1) {
                    if (item.isStatus()) {
                        holder.setText(R.id.tv_newcredit_status, "已认证");
                        holder.setTextColor(R.id.tv_newcredit_status, getResources().getColor(R.color.yellow));
                    } else {
                        holder.setText(R.id.tv_newcredit_status, "未认证");
                        holder.setTextColor(R.id.tv_newcredit_status, getResources().getColor(R.color.gray));
                    }
                }
                holder.setOnClickListener(R.id.ll_newcredit, v -> {
                    // Rows with id 0 do nothing on click. Ids routed through staturl open a web
                    // page carrying the user's token. The other known ids open native routes with
                    // the title as an extra, and some first refuse when status is already true.
                    if (item.getId() != 0) {
                        if (item.getId() == 1) {
                            startActivity(RouteBase.getInten(ZL_NewCreditActivity.this, "授信可选认证"));
                        } else if (item.getId() == 2) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 3) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 4) {
                            startActivity(RouteBase.getInten(mContext, "身份证认证").putExtra("title", item.getTitle()));
                        } else if (item.getId() == 10059) {
                            startActivity(RouteBase.getInten(mContext, "新身份证认证").putExtra("title", item.getTitle()));
                        } else if (item.getId() == 5) {
                            startActivity(RouteBase.getInten(mContext, "基本信息").putExtra("title", item.getTitle()));
                        } else if (item.getId() == 6) {
                            startActivity(RouteBase.getInten(mContext, "联系人信息").putExtra("title", item.getTitle()));
                        } else if (item.getId() == 7) {
                            startActivity(RouteBase.getInten(mContext, "单位信息").putExtra("title", item.getTitle()));
                        } else if (item.getId() == 8) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 9) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 10) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 11) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 12) {
                            if (!item.isStatus()) {
                                // Starts the SDK flow with function 3; messageData later matches
                                // function 3 when the SDK reports an accepted task.
                                sdk.start(ZL_NewCreditActivity.this, 3, "0", "http://v3.credit-service.example/api/call_back/lm_callback");
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 13) {//运营商认证
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(mContext, "运营商").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 14) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 15) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 17) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 18) {//芝麻信认证
                            if (!item.isStatus()) {
                                startActivity(RouteBase.getInten(mContext, "芝麻信用").putExtra("title", item.getTitle()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        } else if (item.getId() == 19) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 20) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 28) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 30) {
                            staturl(item.getUrl(), item.getTitle());
                        } else if (item.getId() == 31) {//银行卡绑定
                            startActivity(RouteBase.getInten(mContext, "绑定银行卡").putExtra("title", item.getTitle()));
                        } else {//其他认证
                            if (!item.isStatus()) {
                                // An unknown id opens the generic web route, with the access token
                                // appended to the item's url, unless the item is already verified.
                                startActivity(RouteBase.getInten(mContext, "网页url").putExtra("url", item.getUrl() + "?access_token=" + GlobalConfig.getUser().getAccess_token()));
                            } else {
                                dialogShow("你已经完成这项认证");
                            }
                        }
                    }
                });
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        lvNewcredit.setAdapter(adapter);
    }

    /**
     * Opens the item's page in BaseWebActivity. The token is joined with "?", so page url P
     * becomes P?access_token=T.
     */
    private void staturl(String url, String title) {
        Intent intent = new Intent(ZL_NewCreditActivity.this, BaseWebActivity.class);
        intent.putExtra("url", url + "?access_token=" + GlobalConfig.getUser().getAccess_token());
        intent.putExtra("title", title);
        // Request code 99. The list is refreshed by onResume when the page returns, whatever
        // result it gives.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes statuses changed on child screens show up when the user
        // comes back.
        initnewData();
    }

    /**
     * 实现DataCallBack
     *
     * @param signEvent
     */

    @Override
    public void signData(SignEvent signEvent) {
        // The SDK hands over a string to be signed. It is posted as "sign" to the collection
        // service, and the reply's data is passed back to the SDK through ObservableManager under
        // the key "sign".
        final String sign = signEvent.getSignStr();
        Log.d("1111", "111111" + sign);
        Map<String, String> map = new HashMap<>();
        map.put("sign", sign);

        tokenGsonRequest<signjiami> request = new tokenGsonRequest<signjiami>(this, urls + "/api/Collect_h/signData?access_token=" + tokens, signjiami.class, map, new Response.Listener<signjiami>() {
            @Override
            public void onResponse(signjiami response) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("sign", response.getData());
                // The SDK is answered before the success check, so it receives whatever data came
                // back even when the service reports a failure; the dialog only adds a message.
                ObservableManager.getInstance().doLogic("sign", hashMap);
                if (!response.isSuccess())
                    dialogShow(response.getMsg());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // no signature, as from a refused request: the SDK stops waiting for one
                ObservableManager.getInstance().doLogic("sign", new HashMap<>());
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * 实现DataCallBack
     *
     * @param messageEvent
     */

    @Override
    public void messageData(MessageEvent messageEvent) {
        if (messageEvent instanceof MessageEvent) {
            Log.d("++--++", messageEvent.getCode());
            // Identifies which SDK flow raised the event; 3 is the value passed to sdk.start from
            // the list.
            int function = messageEvent.getFunction();
            // Code "0" reports the query token back to the collection service, "2" is only logged,
            // and "1" starts collection for the flows handled below.
            if (SEARCH_SUCCESS.equals(messageEvent.getCode())) {
                //查询成功时 回调token
                tokento_sd_diaoyong(messageEvent.getToken());
            } else if (LOGING_SUCCESS.equals(messageEvent.getCode())) {
                //登录成功
                Log.i("requestData", "登录成功" + messageEvent.toString());
            } else if (SHOULI_SUCCESS.equals(messageEvent.getCode())) {
                // Without the collection service's details (v1/sd-access-token not answered yet,
                // or failed) the accepted task cannot be started.
                if (dataBeans == null) {
                    dialogShow("认证服务连接失败，请稍后重试！");
                } else if (function == 3) {
                    // For an accepted task the same task token goes to two places: the collection
                    // service's start endpoint and the app server's "v2/limu/start", with the same
                    // type string.
                    tokento_sd("taobao", messageEvent.getToken());
                    token_api("taobao", messageEvent.getToken());
                } else if (function == 8) {
                    tokento_sd("bill", messageEvent.getToken());
                    token_api("bill", messageEvent.getToken());
                }
            }
        }
    }

    //获取采集接口地址和口令
    void gettoken() {
        // Logged-out users never get tokens, urls or dataBeans, so the collection-service calls
        // stay unconfigured.
        if (GlobalConfig.isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("access_token", GlobalConfig.getUser().getAccess_token());
            newGsonRequest<sd_token> request = new newGsonRequest<sd_token>(ZL_NewCreditActivity.this, "v1/sd-access-token", sd_token.class, map, new Response.Listener<sd_token>() {
                @Override
                public void onResponse(sd_token response) {
                    if (response.isSuccess()) {
                        // Success fills the two static fields and the instance's dataBeans
                        // together. messageData's null check on dataBeans is what gates the start
                        // calls.
                        tokens = response.getData().getAccess_token();
                        urls = response.getData().getSd_url();
                        dataBeans = response.getData();
                    } else
                        MyHelp.dialogShow(ZL_NewCreditActivity.this, response.getMsg());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyHelp.dialogShow(ZL_NewCreditActivity.this, "网络连接超时，请稍后重试！");
                }
            });
            MyApp.volleyQueue.add(request);
        }
    }

    //调用采集接口
    void tokento_sd(String type, String token) {
        // Reads dataBeans without a null check. The caller in messageData only gets here after
        // confirming dataBeans is set.
        if (GlobalConfig.isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("name", dataBeans.getName());
            map.put("idcard", dataBeans.getSfz());
            map.put("mobile", dataBeans.getMobile());
            map.put("task_id", token);
            map.put("type", type);
            // The callback is the app's base url plus the server-given notify path, or
            // "v2/limu/notify" when the server sends none. For example, base B gives B +
            // "v2/limu/notify".
            map.put("callbackurl", MyHelp.getBaseUrl(this) + (dataBeans.getV2_limu_notify() == null ? "v2/limu/notify" : dataBeans.getV2_limu_notify()));
            // The endpoint is urls + "/api/Collect_h/start", with the collection token as a query
            // parameter. The form fields carry the user's identity, the task id and the type.
            tokenGsonRequest<Baseresponse> request = new tokenGsonRequest<Baseresponse>(ZL_NewCreditActivity.this, urls + "/api/Collect_h/start?access_token=" + tokens, Baseresponse.class, map, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {
                    if (!response.isSuccess())
                        dialogShow(response.getMsg());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogShow("网络连接超时，请稍后重试！");
                }
            });
            MyApp.volleyQueue.add(request);
        }
    }

    //查询成功时 回调token返回给服务器
    void tokento_sd_diaoyong(String token) {
        // Tells the collection service the task id from a successful query. Both listeners are
        // empty, so success and failure look the same to the user.
        if (GlobalConfig.isLogin()) {
            Map<String, String> map = new HashMap<>();
            map.put("task_id", token);
            tokenGsonRequest<Baseresponse> request = new tokenGsonRequest<Baseresponse>(ZL_NewCreditActivity.this, urls + "/api/Collect_h/notify?access_token=" + tokens, Baseresponse.class, map, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            MyApp.volleyQueue.add(request);
        }
    }

    //淘宝、账单token传回服务器
    void token_api(String type, String token) {
        // Unlike the other senders, this has no login check. It posts type and token to the app's
        // own "v2/limu/start" and ignores the outcome.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("token", token);
        newGsonRequest<Baseresponse> request = new newGsonRequest<>(ZL_NewCreditActivity.this, "v2/limu/start", Baseresponse.class, map, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyApp.volleyQueue.add(request);
    }
}
