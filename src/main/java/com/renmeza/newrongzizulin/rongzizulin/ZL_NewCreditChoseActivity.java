/*
 * Lists the credit-authorization items fetched from the backend and sends a tap on each item to a
 * native screen, a web page or the Lmzx data-collection SDK. onCreate binds the views, registers
 * this activity as the SDK's DataCallBack, initializes the SDK for a logged-in user and calls
 * gettoken. gettoken stores the collection service's token, base url and user details in tokens,
 * urls and dataBeans. onResume reloads the list every time the screen returns, so statuses refresh
 * after a sub-screen closes. The SDK then calls back signData, which has the collection service
 * sign data and returns the signature through ObservableManager, and messageData, which reports
 * queried or accepted tasks to the collection service and the lender API.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * Registered with the SDK in onCreate, so the SDK delivers its signData and messageData callbacks
 * to this instance.
 */
public class ZL_NewCreditChoseActivity extends BaseActivity implements DataCallBack {
    /**
     * A static field holding the SDK singleton, so every instance of this activity registers with
     * and starts the same SDK object.
     */
    public static LmzxSDK sdk = LmzxSdkImpl.getInstance();
    @BindView(R.id.lv_newcredit)
    RecyclerView lvNewcredit;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    /**
     * Stays 0 when the launching intent carries no "status" extra.
     */
    private int status = 0;
    /**
     * The same list object is handed to the adapter in setData, and initnewData clears and refills
     * it on each successful response.
     */
    private List<ZL_Credit_Modle.DataBean> dataBean;
    /**
     * Compared with MessageEvent.getCode() in messageData to choose how each SDK message is
     * handled.
     */
    public static final String SEARCH_SUCCESS = "0";
    public static final String SHOULI_SUCCESS = "1";
    public static final String LOGING_SUCCESS = "2";
    /**
     * Static, so the value outlives this activity and is replaced by the next successful gettoken
     * response. It is appended as access_token to every collection-service url.
     */
    private static String tokens;
    /**
     * Null until gettoken succeeds, and messageData checks it before tokento_sd reads the user's
     * name, ID number and mobile from it.
     */
    private sd_token.DataBean dataBeans;
    /**
     * Base url of the collection service; the signData, start and notify endpoint paths are
     * appended to it.
     */
    private static String urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the bound lvNewcredit and toolbar fields are used below.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvNewcredit.setLayoutManager(linearLayoutManager);
        if (getIntent().hasExtra("status")) {
            status = getIntent().getIntExtra("status", 0);
        }
        dataBean = new ArrayList<>();
        initTitle();
        // Registration comes before init and any start, so SDK callbacks already reach this
        // activity by the time a task can begin.
        sdk.registEvent(this);
        sdk.setBannerColor(this, getResources().getColor(R.color.mycolor));
        sdk.setPageBack(this, getResources().getColor(R.color.clear));
        // The SDK is initialized only for a logged-in user, with the user id converted to a
        // string. Without a login, gettoken also sends nothing, so the collection fields stay
        // null.
        if (GlobalConfig.isLogin()) {
            sdk.init(this,
                    "YOUR_LM_APP_ID",
                    "" + GlobalConfig.getUser().getId(),
                    "http://v3.lender-api.example/api/call_back/lm_callback");
        }
        // Asynchronous: tokens, urls and dataBeans are filled only when the response arrives,
        // which may be after the list is shown and tapped.
        gettoken();
    }

    private void initTitle() {
        toolbar.setTitle("授信认证");
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // Setting result 1 before finishing lets the calling screen tell that the user left
        // through this back button.
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            setResult(1);
            finish();
        });
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_ischose_credit;
    }

    /**
     * Fetches v1/itemsnew and keeps only items whose auth_option is 1 and whose type is 0. For
     * example, from items with (auth_option, type) of (1,0), (1,1) and (0,0), only the first is
     * shown. On a non-success response or a network error a dialog appears and the previous list
     * stays on screen.
     */
    private void initnewData() {
        newGsonRequest request_huiyuan = new newGsonRequest<ZL_Credit_Modle>(ZL_NewCreditChoseActivity.this, "v1/itemsnew",
                ZL_Credit_Modle.class, null, new Response.Listener<ZL_Credit_Modle>() {
            @Override
            public void onResponse(ZL_Credit_Modle response) {
                if (response.isSuccess()) {
                    // Clearing first matters because onResume runs this on every return; without
                    // it, the items would be appended again each time.
                    dataBean.clear();
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getAuth_option() == 1 &&
                                response.getData().get(i).getType() == 0)
                            dataBean.add(response.getData().get(i));
                    }
                    // A new adapter is built on every successful response rather than notifying
                    // the existing one.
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

    /**
     * Builds the adapter whose convert binds one row for each item: icon, title, certification
     * status and a click handler chosen by the item id.
     */
    private void setData(List<ZL_Credit_Modle.DataBean> dataBean) {
        CommonAdapter<ZL_Credit_Modle.DataBean> adapter = new CommonAdapter<ZL_Credit_Modle.DataBean>(ZL_NewCreditChoseActivity.this,
                R.layout.newcridit_item, dataBean) {
            @Override
            protected void convert(ViewHolder holder, ZL_Credit_Modle.DataBean bean, int position) {
                ImageView sfz = holder.getView(R.id.iv_newcredit_icon);
                // Every branch loads the item's own icon url; the id only selects which drawable
                // appears if that load fails. Ids 13, 18 and 31 each have their own fallback,
                // while every other id, listed or not, falls back to gerenziliao.
                if (bean.getId() == 5) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 13) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.yunyingshang).into(sfz);
                } else if (bean.getId() == 18) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.zhima).into(sfz);
                } else if (bean.getId() == 31) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.yhk).into(sfz);
                } else if (bean.getId() == 4) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 6) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 12) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 19) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 20) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 15) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 17) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 28) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else if (bean.getId() == 30) {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                } else {
                    Glide.with(mContext).load(bean.getIcon()).error(R.drawable.gerenziliao).into(sfz);
                }
                // Runs only for the last row; dataBean here is the parameter, which is the same
                // list as the field.
                if (position == dataBean.size() - 1) {
                    Log.d("1212", "=================");
                }

                holder.setText(R.id.tv_newcredit_name, bean.getTitle());
                // A true status shows "已认证" in yellow, and false shows "未认证" in gray.
                if (bean.isStatus()) {
                    holder.setText(R.id.tv_newcredit_status, "已认证");
                    holder.setTextColor(R.id.tv_newcredit_status, getResources().getColor(R.color.yellow));
                } else {
                    holder.setText(R.id.tv_newcredit_status, "未认证");
                    holder.setTextColor(R.id.tv_newcredit_status, getResources().getColor(R.color.gray));
                }
                // Id 0 does nothing. Id 4 always opens its RouteBase screen. Ids 5, 6, 13, 18 and
                // 31 open their named screen only while the item is not yet certified, and
                // otherwise show a dialog. Id 12 starts SDK function 3 under the same condition.
                // Every other id, including ids not listed here, opens the item's url in a web
                // page.
                holder.setOnClickListener(R.id.ll_newcredit, (View v) -> {
                        if (bean.getId() == 0) {
                        } else if (bean.getId() == 1) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 2) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 3) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 4) {
                            startActivity(RouteBase.getInten(mContext, "身份证认证"));
                        } else if (bean.getId() == 5) {
                            if (!bean.isStatus())
                                startActivity(RouteBase.getInten(mContext, "基本信息"));
                            else dialogShow("你已经完成这项认证");
                        } else if (bean.getId() == 6) {
                            if (!bean.isStatus())
                                startActivity(RouteBase.getInten(mContext, "联系人信息"));
                            else dialogShow("你已经完成这项认证");
                        } else if (bean.getId() == 7) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 8) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 9) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 10) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 11) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 12) {
                            // 3：淘宝授权
                            if (!bean.isStatus())
                                sdk.start(ZL_NewCreditChoseActivity.this, 3, "0", "http://v3.lender-api.example/api/call_back/lm_callback");
                            else dialogShow("你已经完成这项认证");
                        } else if (bean.getId() == 13) {
                            if (!bean.isStatus())
                                startActivity(RouteBase.getInten(mContext, "运营商"));
                            else dialogShow("你已经完成这项认证");
                        } else if (bean.getId() == 14) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 15) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 17) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 18) {
                            if (!bean.isStatus())
                                startActivity(RouteBase.getInten(mContext, "芝麻信用"));
                            else dialogShow("你已经完成这项认证");
                        } else if (bean.getId() == 19) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 20) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 28) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 30) {
                            staturl(bean.getUrl(), bean.getTitle());
                        } else if (bean.getId() == 31) {
                            if (!bean.isStatus())
                                startActivity(RouteBase.getInten(mContext, "绑定银行卡"));
                            else dialogShow("你已经完成这项认证");
                        } else {
                            // staturl 会自行附加 access_token
                            staturl(bean.getUrl(), bean.getTitle());
                        }

                });

            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

            }
        };
        //设置适配器
        lvNewcredit.setAdapter(adapter);

    }

    /**
     * Opens the url in BaseWebActivity with the logged-in user's access token added as a query
     * parameter; for example, url "a/b" with token T becomes "a/b?access_token=T". The activity is
     * started for result with request code 99, and the list refreshes through onResume when the
     * page closes.
     */
    void staturl(String url, String tittle) {
        Intent intent = new Intent(ZL_NewCreditChoseActivity.this, BaseWebActivity.class);
        // Reads GlobalConfig.getUser() without a login check, unlike gettoken and tokento_sd.
        intent.putExtra("url", url + "?access_token=" + GlobalConfig.getUser().getAccess_token());
        intent.putExtra("title", tittle);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than only in onCreate, updates the certified marks after any
        // sub-screen or web page finishes.
        initnewData();
    }

    /**
     * Sends the SDK's sign string as "sign" to urls plus /api/Collect_h/signData, using tokens as
     * the access token. It therefore depends on gettoken having already filled urls and tokens.
     */
    @Override
    public void signData(SignEvent signEvent) {
        //用户在SDK那边同意了授权费提交信息返回签名信息
        String signStr = signEvent.getSignStr();
        Log.d("1111", "111111" + signStr);
        Map<String, String> map = new HashMap<>();
        map.put("sign", signStr);
        tokenGsonRequest request_sing = new tokenGsonRequest<>(this, urls + "/api/Collect_h/signData?access_token=" + tokens,
                signjiami.class, map, new Response.Listener<signjiami>() {
            @Override
            public void onResponse(signjiami response) {
                //成功获取SDK的签名信息 ，请传递给SDK
                HashMap<String, Object> hashMap = new HashMap<>();
                // The signature is passed to the SDK under key "sign" before isSuccess is checked.
                // On a failed response the SDK still receives whatever data the response holds,
                // and the message is then shown.
                hashMap.put("sign", response.getData());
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
        MyApp.volleyQueue.add(request_sing);
    }

    @Override
    public void messageData(MessageEvent messageEvent) {
        if (messageEvent instanceof MessageEvent) {
            //用户操作返回消息，每次请求sdk将会返回该消息
            Log.d("++--++", messageEvent.getCode());
            // Identifies which SDK function the event belongs to; only the accepted-task branch
            // reads it.
            int function = messageEvent.getFunction();
            // Code "0" sends the event's token as task_id to the collection service's notify
            // endpoint.
            if (SEARCH_SUCCESS.equals(messageEvent.getCode())) {
                //查询接口成功返回
                tokento_sd_diaoyong(messageEvent.getToken());
            } else if (LOGING_SUCCESS.equals(messageEvent.getCode())) {
                //用户登录授权成功
                Log.i("requestData", "登录成功" + messageEvent.toString());
            } else if (SHOULI_SUCCESS.equals(messageEvent.getCode())) {
                //服务正在受理中；3：淘宝，8：账单
                // Without the collection service's details (v1/sd-access-token not answered yet,
                // or failed) the accepted task cannot be started.
                if (dataBeans == null) {
                    dialogShow("认证服务连接失败，请稍后重试！");
                } else if (function == 3) {
                    tokento_sd("taobao", messageEvent.getToken());
                    token_api("taobao", messageEvent.getToken());
                } else if (function == 8) {
                    tokento_sd("bill", messageEvent.getToken());
                    token_api("bill", messageEvent.getToken());
                }
            }

        }
    }

    /**
     * Runs only when logged in, sending the user's access token to v1/sd-access-token. On success
     * it fills tokens, urls and dataBeans together. On failure they keep their earlier values,
     * which are null on a first run, so the accepted-task branch of messageData shows its
     * connection dialog.
     */
    void gettoken() {
        if (GlobalConfig.isLogin()) {
            Map<String, String> param = new HashMap<>();
            param.put("access_token", GlobalConfig.getUser().getAccess_token());
            newGsonRequest<sd_token> request_ziliao = new newGsonRequest<>(this,
                    "v1/sd-access-token",
                    sd_token.class, param, new Response.Listener<sd_token>() {
                @Override
                public void onResponse(sd_token response) {
                    if (response.isSuccess()) {

                        tokens = response.getData().getAccess_token();
                        urls = response.getData().getSd_url();
                        dataBeans = response.getData();
                    } else {
                        // Uses MyHelp.dialogShow with this activity as context rather than the
                        // inherited dialogShow used elsewhere.
                        MyHelp.dialogShow(ZL_NewCreditChoseActivity.this, response.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyHelp.dialogShow(ZL_NewCreditChoseActivity.this, "网络连接超时，请稍后重试！");
                }
            });
            MyApp.volleyQueue.add(request_ziliao);
        }
    }

    /**
     * Starts a collection task of the given type, sending name, idcard and mobile from dataBeans
     * with the SDK token as task_id. dataBeans must be non-null; messageData guarantees this
     * before calling.
     */
    void tokento_sd(String type, String token) {
        if (GlobalConfig.isLogin()) {
            Map<String, String> param = new HashMap<>();
            param.put("name", dataBeans.getName());
            param.put("idcard", dataBeans.getSfz());
            param.put("mobile", dataBeans.getMobile());
            param.put("task_id", token);
            param.put("type", type);
            // The callback is the app's base url plus the server-provided notify path, or
            // "v2/limu/notify" when that path is null. For example, base "B/" with no path gives
            // "B/v2/limu/notify".
            param.put("callbackurl", MyHelp.getBaseUrl(this) + (dataBeans.getV2_limu_notify() == null ? "v2/limu/notify" : dataBeans.getV2_limu_notify()));
            tokenGsonRequest request_ziliao = new tokenGsonRequest<>(this,
                    urls + "/api/Collect_h/start?access_token=" + tokens, Baseresponse.class, param, new Response.Listener<Baseresponse>() {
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
            // Only a non-success response or a network error is surfaced to the user; a success
            // response shows nothing.
            MyApp.volleyQueue.add(request_ziliao);
        }
    }

    /**
     * Posts only the task_id to the notify endpoint when logged in; both the response and any
     * error are ignored, so the user sees nothing.
     */
    void tokento_sd_diaoyong(String token) {
        if (GlobalConfig.isLogin()) {
            Map<String, String> param = new HashMap<>();
            param.put("task_id", token);
            tokenGsonRequest request_ziliao = new tokenGsonRequest<>(this,
                    urls + "/api/Collect_h/notify?access_token=" + tokens, Baseresponse.class, param, new Response.Listener<Baseresponse>() {
                @Override
                public void onResponse(Baseresponse response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            MyApp.volleyQueue.add(request_ziliao);
        }
    }

    /**
     * Reports the task type and SDK token to the lender's v2/limu/start with no login check. As
     * with the notify call, results and errors are ignored.
     */
    void token_api(String type, String token) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("token", token);
        newGsonRequest request = new newGsonRequest<>(this, "v2/limu/start", Baseresponse.class,
                param, new Response.Listener<Baseresponse>() {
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
