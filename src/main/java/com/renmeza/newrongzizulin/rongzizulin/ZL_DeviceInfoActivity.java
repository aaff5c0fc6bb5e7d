/*
 * Collects a phone's details for a rental order and submits them to the server. On start the
 * screen fills in the IMEI and the device name, and loadProduct fetches the price range, the terms
 * and the per-term rates. The user then picks a condition, a price and a term, and uploads four
 * photos through the camera or the gallery. The rent shown is the rounded product of the chosen
 * rate and the chosen price. The next button checks every field in a fixed order and then posts
 * the whole form with commitDeviceInfo.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.RouteBase;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.product_modle;
import com.renmeza.newrongzizulin.utils.BitmapUtils;
import com.renmeza.newrongzizulin.utils.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Device-information step of a rental order. Views are bound by ButterKnife, photos go through the
 * base activity's upload path, and the order is posted with OkHttp.
 */
public class ZL_DeviceInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.et_deviceinfo_deviceChuanMa)
    TextView etDeviceinfoDeviceChuanMa;
    @BindView(R.id.tv_devidceinfo_chuanma)
    TextView tvDevidceinfoChuanma;
    @BindView(R.id.et_deviceinfo_deviceName)
    TextView etDeviceinfoDeviceName;
    @BindView(R.id.tv_devidceinfo_deviceColor)
    TextView tvDevidceinfoDeviceColor;
    @BindView(R.id.tv_devidceinfo_jiage)
    TextView tvDevidceinfoJiage;
    @BindView(R.id.iv_deviceinfo_font)
    ImageView ivDeviceinfoFont;
    @BindView(R.id.iv_deviceinfo_back)
    ImageView ivDeviceinfoBack;
    @BindView(R.id.iv_deviceinfo_side)
    ImageView ivDeviceinfoSide;
    @BindView(R.id.iv_deviceinfo_chuanma)
    ImageView ivDeviceinfoChuanma;
    @BindView(R.id.iv_leasephoneinfo_gou)
    ImageView ivLeasephoneinfoGou;
    @BindView(R.id.tv_leasephoneinfo_hetong)
    TextView tvLeasephoneinfoHetong;
    @BindView(R.id.btn_deviceinfo_next)
    Button btnDeviceinfoNext;
    @BindView(R.id.btn_leasephoneinfo_7)
    Button btnLeasephoneinfo7;
    @BindView(R.id.btn_leasephoneinfo_14)
    Button btnLeasephoneinfo14;
    @BindView(R.id.btn_leasephoneinfo_28)
    Button btnLeasephoneinfo28;
    @BindView(R.id.tv_leasephoneinfo_zujin)
    TextView tvLeasephoneinfoZujin;
    /**
     * Contract tick state. It starts ticked, so the contract check in the next-button handler
     * passes unless the user unticks the box.
     */
    private boolean isGou = true;
    /**
     * Target file for the camera capture, set before the capture intent starts and read back when
     * request 1001 returns.
     */
    private File file;
    /**
     * Photo slot the next upload belongs to: 1 front, 2 back, 3 side, 4 IMEI screenshot.
     * onUploadBmp reads it when the URL arrives, so the slot is the one last tapped.
     */
    private int imageType;
    /**
     * Uploaded photo URLs. Each stays null until its upload reports back, and the next button
     * refuses to submit while any of the four is null.
     */
    private String fontUrl;
    private String backUrl;
    private String sideUrl;
    private String chuanmaUrl;
    /**
     * Set once in onCreate from the clock, so every submit from the same screen instance sends the
     * same value.
     */
    private String nonce;
    /**
     * Default rates, used until loadProduct replaces them with server values. Buttons 7, 14 and 28 use
     * these three rates in order.
     */
    private double rzms_fee7 = 0.1;
    private double rzms_fee14 = 0.15;
    private double rzms_fee28 = 2.0;
    /**
     * Rate of the selected term. A price pick multiplies the price by it to refresh the rent.
     */
    private double fee = 0.1;
    /**
     * Term in days sent as "divide". loadProduct sets it to the server's first term, and a term button
     * tap changes it.
     */
    private int day = 7;
    /**
     * Read from the launching intent. A value of 1 ends a successful submit with a toast; any
     * other value opens the next route with status 2.
     */
    private int status = 0;
    /**
     * Price options in 100-yuan steps, filled by loadProduct. Empty until that request succeeds.
     */
    private List<String> prices = new ArrayList<>();
    /**
     * Term lengths in days, split from the server's comma-separated divide string. Still null
     * means loadProduct has not succeeded, and the term buttons and the condition sheet test for
     * that.
     */
    private String[] dayArray;
    private int contun = 0;
    /**
     * Set in onCreate to the current instance. The success toast in commitDeviceInfo uses it as
     * its context.
     */
    public static ZL_DeviceInfoActivity activity;
    /**
     * Loading dialog shown while the order is posted. It is created on first use and reused after
     * that.
     */
    public QMUITipDialog basetipDialog = null;

    /**
     * One handler for every bound tap. The guard below runs before the switch, so a term button
     * pressed before the terms arrive only shows a message.
     */
    @OnClick({R.id.tv_devidceinfo_deviceColor, R.id.tv_devidceinfo_jiage, R.id.iv_deviceinfo_font, R.id.iv_deviceinfo_back, R.id.iv_deviceinfo_side, R.id.iv_deviceinfo_chuanma, R.id.btn_leasephoneinfo_7, R.id.btn_leasephoneinfo_14
            , R.id.btn_leasephoneinfo_28, R.id.iv_leasephoneinfo_gou, R.id.tv_leasephoneinfo_hetong, R.id.btn_deviceinfo_next})
    public void onClick(View view) {
        // Until loadProduct succeeds there is no term or price to compute a rent from.
        if (dayArray == null && (view.getId() == R.id.btn_leasephoneinfo_7 || view.getId() == R.id.btn_leasephoneinfo_14 || view.getId() == R.id.btn_leasephoneinfo_28)) {
            dialogShow("请退出重新获取租期");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_devidceinfo_deviceColor:
                // Fixed condition grades offered in the bottom sheet. Their text is sent as
                // facility_status unchanged.
                String[] colorList = {"全新", "99新", "95新", "9成新", "8成新", "7成新", "6成新"};
                showSheet(colorList, view);
                break;
            case R.id.tv_devidceinfo_jiage:
                // toArray copies the price list. If loadProduct has not succeeded yet, the sheet opens
                // with no items.
                String[] strings = new String[prices.size()];
                String[] jiageList = prices.toArray(strings);
                showSheet(jiageList, view);
                break;
            case R.id.iv_deviceinfo_font:
                // Each photo view sets its slot number first and then opens the camera-or-gallery
                // dialog, so the later upload lands in the right slot.
                imageType = 1;
                showDialog();
                break;
            case R.id.iv_deviceinfo_back:
                imageType = 2;
                showDialog();
                break;
            case R.id.iv_deviceinfo_side:
                imageType = 3;
                showDialog();
                break;
            case R.id.iv_deviceinfo_chuanma:
                imageType = 4;
                showDialog();
                break;
            case R.id.btn_leasephoneinfo_7:
                // The tapped term button gets the filled style with white text, and the other two
                // get the outline style with the accent text colour.
                btnLeasephoneinfo7.setBackgroundResource(R.drawable.button_25round);
                btnLeasephoneinfo7.setTextColor(getResources().getColor(R.color.white));
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo14.setTextColor(getResources().getColor(R.color.mycolor));
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo28.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo28.setTextColor(getResources().getColor(R.color.mycolor));
                // The rent is the rate times the price with the yuan suffix removed, rounded. For
                // example, a price of 1000元 and a rate of 0.1 give 100, shown as "100元/7天" when
                // dayArray[0] is "7".
                tvLeasephoneinfoZujin.setText(Math.round(rzms_fee7 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[0] + "天");
                // The term sent as divide comes from the server's list, not from the button's
                // name, so a button named 7 can send any first term.
                day = Integer.parseInt(dayArray[0]);
                fee = rzms_fee7;
                break;
            case R.id.btn_leasephoneinfo_14:
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round);
                btnLeasephoneinfo14.setTextColor(getResources().getColor(R.color.white));
                btnLeasephoneinfo7.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo7.setTextColor(getResources().getColor(R.color.mycolor));
                btnLeasephoneinfo28.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo28.setTextColor(getResources().getColor(R.color.mycolor));
                tvLeasephoneinfoZujin.setText(Math.round(rzms_fee14 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[1] + "天");
                day = Integer.parseInt(dayArray[1]);
                fee = rzms_fee14;
                break;
            case R.id.btn_leasephoneinfo_28:
                btnLeasephoneinfo7.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo7.setTextColor(getResources().getColor(R.color.mycolor));
                btnLeasephoneinfo14.setBackgroundResource(R.drawable.button_25round_14day);
                btnLeasephoneinfo14.setTextColor(getResources().getColor(R.color.mycolor));
                btnLeasephoneinfo28.setBackgroundResource(R.drawable.button_25round);
                btnLeasephoneinfo28.setTextColor(getResources().getColor(R.color.white));
                tvLeasephoneinfoZujin.setText(Math.round(rzms_fee28 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[2] + "天");
                day = Integer.parseInt(dayArray[2]);
                fee = rzms_fee28;
                break;
            case R.id.iv_leasephoneinfo_gou:
                // Toggles the tick and swaps the icon between the blue and grey versions.
                if (!isGou) {
                    isGou = true;
                    ivLeasephoneinfoGou.setImageResource(R.drawable.goublue);
                } else {
                    isGou = false;
                    ivLeasephoneinfoGou.setImageResource(R.drawable.gougray);
                }
                break;
            case R.id.tv_leasephoneinfo_hetong:
                // Opens the web page route with the contract path and a title made of the app name
                // and the contract word.
                Intent intent = RouteBase.getInten(ZL_DeviceInfoActivity.this, "网页html");
                intent.putExtra("hetong", "v1/get-qb-contract?type=credit");
                intent.putExtra("title", getResources().getString(R.string.app_name) + "合同");
                startActivity(intent);
                break;
            case R.id.btn_deviceinfo_next:
                // The checks run in this order and stop at the first failure: name, condition,
                // price, IMEI, the four photos, contract tick, rent.
                if (TextUtils.isEmpty(etDeviceinfoDeviceName.getText().toString())) {
                    dialogShow("请退出重新获取设备名称");
                    return;
                }
                if (TextUtils.isEmpty(tvDevidceinfoDeviceColor.getText().toString())) {
                    dialogShow("请选择设备成色");
                    return;
                }
                if (TextUtils.isEmpty(tvDevidceinfoJiage.getText().toString())) {
                    dialogShow("请选择回收价格");
                    return;
                }
                if (TextUtils.isEmpty(etDeviceinfoDeviceChuanMa.getText().toString())) {
                    dialogShow("请退出重新获取设备串码");
                    return;
                }
                // Every photo slot must have an uploaded URL. A failed or missing upload leaves
                // its field null and stops here.
                if (fontUrl == null || backUrl == null || sideUrl == null || chuanmaUrl == null) {
                    dialogShow("请上传设备正面、背面、侧面照片及串码截图");
                    return;
                }
                if (!isGou) {
                    dialogShow("请勾选" + getResources().getString(R.string.app_name) + "合同");
                    return;
                }

                // The rent text is filled by loadProduct, so it is empty only if that request
                // never succeeded.
                if (TextUtils.isEmpty(tvLeasephoneinfoZujin.getText().toString())) {
                    dialogShow("请选择租机时间");
                    return;
                }
                // All checks passed. The network call and the screen's exit happen in
                // commitDeviceInfo.
                commitDeviceInfo();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before anything touches the view fields, because the permission
        // callback and initTitle both use them.
        ButterKnife.bind(this);
        activity = this;
        // The nonce is fixed here for the life of this screen and goes out with every submit.
        nonce = String.valueOf(System.currentTimeMillis());

        // Asks for phone-state access. Only when it is granted is the IMEI filled in. On denial
        // the field stays empty, and the next button then stops at the IMEI check.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.READ_PHONE_STATE)
                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("请打开存储权限!")
                        .setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定")
                        .setRationalMessage("使用此功能存储权限!")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        etDeviceinfoDeviceChuanMa.setText(DeviceUtil.getIMEI(ZL_DeviceInfoActivity.this));
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
        // The name is brand and model joined by a space, and it is shown read-only. The next
        // button only checks that it is not empty.
        etDeviceinfoDeviceName.setText(DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());

        // Without the extra, status keeps 0, so a successful submit opens the next route.
        if (getIntent().hasExtra("status")) {
            status = getIntent().getIntExtra("status", 0);
        }
        initTitle();
        // The product request runs asynchronously. Until it answers, the prices are empty and
        // dayArray is null.
        loadProduct();
    }

    /**
     * Sets the title and adds a custom back view whose tap finishes the screen.
     */
    private void initTitle() {
        toolbar.setTitle("设备信息");
        View backView = LayoutInflater.from(ZL_DeviceInfoActivity.this).inflate(R.layout.back_layout, toolbar, false);
        backView.findViewById(R.id.ll_backlayout).setOnClickListener(view -> finish());
        toolbar.addLeftView(backView, R.id.topbar_left_back_button);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    /**
     * Starts the camera after camera and storage access are granted. The photo is written to a
     * file shared through the app's FileProvider authority, package name plus ".FileProvider". On
     * denial nothing happens.
     */
    public void openCamer() {
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("使用此功能需要相机权限!")
                        .setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定")
                        .setRationalMessage("使用此功能需要相机权限!")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The same file name is used for every capture, so each new shot
                        // overwrites the last one in that location.
                        file = createImageFile("touxiang.png");
                        Uri uri = FileProvider.getUriForFile(ZL_DeviceInfoActivity.this, getPackageName() + ".FileProvider", file);
                        // A FileProvider URI can be used only by apps that were granted it, so
                        // read and write access goes to every activity that can handle the capture
                        // intent.
                        List<ResolveInfo> resInfoList = getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        grantUriPermission(getPackageName(), uri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // With EXTRA_OUTPUT set, the camera writes the full image to the file
                        // instead of returning it in the result intent. That is why request 1001
                        // reads the file and not data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                        // Request code 1001 marks a camera result in onActivityResult.
                        startActivityForResult(intent, 1001);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    int requestWidth = QMUIDisplayHelper.getScreenWidth(ZL_DeviceInfoActivity.this);
                    int requestHeight = QMUIDisplayHelper.getScreenHeight(ZL_DeviceInfoActivity.this);
                    // The captured file is decoded with the screen size as the requested bounds,
                    // which keeps the bitmap near screen resolution before encoding.
                    Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(file, requestWidth, requestHeight);
                    String cameraBase64 = Bitmap2StrByBase64(bitmap);
                    // The bitmap is freed only after encoding, because Bitmap2StrByBase64 still
                    // needs its pixels.
                    bitmap.recycle();
                    // The Base64 text goes to updatePic. The resulting URL is stored by
                    // onUploadBmp under the current imageType.
                    updatePic(cameraBase64);
                    break;
                case 1002:
                    try {
                        // Request 1002 carries the picked image's content URI in the result
                        // intent.
                        Uri imageUri = data.getData();
                        InputStream is = getContentResolver().openInputStream(imageUri);
                        int requestWidth1 = QMUIDisplayHelper.getScreenWidth(ZL_DeviceInfoActivity.this);
                        int requestHeight1 = QMUIDisplayHelper.getScreenHeight(ZL_DeviceInfoActivity.this);
                        // The gallery image is decoded at full size and then scaled to the screen
                        // width and height.
                        Bitmap srcBmp = BitmapFactory.decodeStream(is);
                        Bitmap desBmp = BitmapUtils.createScaleBitmap(srcBmp, requestWidth1, requestHeight1);
                        String galleryBase64 = Bitmap2StrByBase64(desBmp);
                        if (!srcBmp.isRecycled() || !desBmp.isRecycled()) {
                            srcBmp.recycle();
                            desBmp.recycle();
                        }
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // The cursor is opened and moved to its first row, but no column is read
                        // from it.
                        Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        updatePic(galleryBase64);
                        cursor.close();
                        is.close();
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogShow("图片读取失败，请重新选择");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onUploadBmp(String url) {
        super.onUploadBmp(url);
        if (imageType == 1) {
            fontUrl = url;
            Glide.with(this).load(fontUrl).into(ivDeviceinfoFont);
        } else if (imageType == 2) {
            backUrl = url;
            Glide.with(this).load(backUrl).into(ivDeviceinfoBack);
        } else if (imageType == 3) {
            sideUrl = url;
            Glide.with(this).load(sideUrl).into(ivDeviceinfoSide);
        } else if (imageType == 4) {
            chuanmaUrl = url;
            Glide.with(this).load(chuanmaUrl).into(ivDeviceinfoChuanma);
        }
    }


    /**
     * Shows the loading dialog and posts the order form. Both the success and failure paths return
     * to the UI thread to dismiss the dialog before doing anything else.
     */
    private void commitDeviceInfo() {
        // The dialog is built once and reused. Dismissing it before show keeps a second submit
        // from stacking displays.
        if (basetipDialog == null) {
            basetipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("订单打印中，请稍后")
                    .create();
        }
        if (basetipDialog.isShowing()) {
            basetipDialog.dismiss();
        }
        basetipDialog.show();
        // The worker thread builds the form and enqueues the call. The reply arrives on OkHttp's
        // callback thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                // Values are taken as displayed. recycle_money keeps the 元 suffix from the price
                // text, while divide is the plain number of days.
                FormBody formBody = new FormBody.Builder()
                        .add("facility_name", etDeviceinfoDeviceName.getText().toString())
                        .add("facility_status", tvDevidceinfoDeviceColor.getText().toString())
                        .add("recycle_money", tvDevidceinfoJiage.getText().toString())
                        .add("nonce", nonce)
                        .add("divide", day + "")
                        .add("facility_front", fontUrl)
                        .add("facility_back", backUrl)
                        .add("facility_side", sideUrl)
                        .add("facility_chuanma", chuanmaUrl)
                        .add("access_token", GlobalConfig.getUser().getAccess_token())
                        .build();
                // The URL is the base address plus the order path, and the app-name header comes
                // from MyHelp.
                Request request = new Request.Builder()
                        .addHeader("app-name", MyHelp.getAppname()).post(formBody)
                        .url(MyHelp.getBaseUrl(ZL_DeviceInfoActivity.this) + "v1/add_zl_order").build();

                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp callbacks run off the main thread, so the dialog and the message
                        // are handled on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                basetipDialog.dismiss();
                                dialogShow("网络连接超时，请稍后重试！");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept as a string for parsing
                        // and for the failure message.
                        String body = response.body().string();
                        // The body is parsed as the common response wrapper, and only its success
                        // flag and message are used. A body that is no wrapper (an error page, an
                        // empty body) counts as a failed request.
                        Baseresponse parsed = null;
                        try {
                            parsed = new Gson().fromJson(body, Baseresponse.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (parsed == null) {
                            // A body that does not parse is passed to onFailure, so the user sees
                            // the same network message as for a real I/O failure.
                            onFailure(call, new IOException("not a response: " + body));
                            return;
                        }
                        final Baseresponse baseresponse = parsed;
                        if (baseresponse.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    basetipDialog.dismiss();
                                    // With status 1 the user is told the order is in the order
                                    // list. Otherwise the next step is opened with status 2.
                                    if (status == 1) {
                                        Toast.makeText(activity, "提交成功，请在订单中查看", Toast.LENGTH_SHORT).show();
                                    } else {
                                        startActivity(RouteBase.getInten(ZL_DeviceInfoActivity.this, "授信认证").putExtra("status", 2));
                                    }
                                    // RESULT_OK tells the screen that started this one that an
                                    // order was submitted, and then this screen closes.
                                    setResult(RESULT_OK);
                                    ZL_DeviceInfoActivity.this.finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    basetipDialog.dismiss();
                                    // A server rejection shows the server's own message and keeps
                                    // the screen open with all input intact.
                                    dialogShow(baseresponse.getMsg());
                                }
                            });
                        }
                        response.body().close();
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches product 5 through Volley. It fills the minimum price, the rates, the terms, the
     * price list, the first rent and the term buttons. A non-success answer changes nothing.
     */
    private void loadProduct() {
        newGsonRequest<product_modle> request = new newGsonRequest<>(ZL_DeviceInfoActivity.this, "v1/product" + "/5",
                product_modle.class, null, new com.android.volley.Response.Listener<product_modle>() {
            @Override
            public void onResponse(product_modle response) {
                if (response.isSuccess()) {
                    // The minimum price is the starting choice, shown with the yuan suffix that
                    // later rent formulas remove again.
                    tvDevidceinfoJiage.setText(response.getData().getProduct().getMin() + "元");
                    List<String> divideA = response.getData().getProduct().getDivideA();
                    Map<String, String> sheet = response.getData().getProduct().getSheet();
                    String[] strings = new String[0];
                    // The rates are taken from the sheet's values in the map's iteration order.
                    // The first value goes to the first term button, the second to the second and
                    // the third to the third.
                    Collection<String> collection = sheet.values();

                    // The number of terms decides how many rates are read. Rates with no matching
                    // term keep their defaults.
                    if (divideA.size() == 1) {
                        rzms_fee7 = Double.parseDouble(collection.toArray(strings)[0]);
                    } else if (divideA.size() == 2) {
                        rzms_fee7 = Double.parseDouble(collection.toArray(strings)[0]);
                        rzms_fee14 = Double.parseDouble(collection.toArray(strings)[1]);
                    } else {
                        rzms_fee7 = Double.parseDouble(collection.toArray(strings)[0]);
                        rzms_fee14 = Double.parseDouble(collection.toArray(strings)[1]);
                        rzms_fee28 = Double.parseDouble(collection.toArray(strings)[2]);
                    }

                    // After a reload, the selected rate and term go back to the first term's.
                    fee = rzms_fee7;
                    // For example, a divide of "7,14,28" gives three terms, and the first one
                    // becomes the selected term.
                    dayArray = response.getData().getProduct().getDivide().split(",");
                    day = Integer.parseInt(dayArray[0]);
                    int min = response.getData().getProduct().getMin();
                    int max = response.getData().getProduct().getMax();
                    // Prices step by 100 from min up to max. For example, min 500 and max 950 give
                    // 500, 600, 700, 800 and 900, since 1000 passes max.
                    for (int i = min; i <= max; i += 100) {
                        prices.add(String.valueOf(i));
                    }
                    // The first rent uses the first rate and the minimum price. For example, 0.1
                    // times 500 gives "50元/7天".
                    tvLeasephoneinfoZujin.setText(Math.round(rzms_fee7 * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + dayArray[0] + "天");
                    // Only as many term buttons are shown as there are terms, and each label is
                    // the server's day count.
                    if (divideA != null) {
                        if (divideA.size() == 1) {
                            btnLeasephoneinfo7.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo14.setVisibility(View.GONE);
                            btnLeasephoneinfo28.setVisibility(View.GONE);
                            btnLeasephoneinfo7.setText(dayArray[0] + "天");
                        } else if (divideA.size() == 2) {
                            btnLeasephoneinfo7.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo14.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo7.setText(dayArray[0] + "天");
                            btnLeasephoneinfo14.setText(dayArray[1] + "天");
                            btnLeasephoneinfo28.setVisibility(View.GONE);
                        } else {
                            btnLeasephoneinfo7.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo14.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo28.setVisibility(View.VISIBLE);
                            btnLeasephoneinfo7.setText(dayArray[0] + "天");
                            btnLeasephoneinfo14.setText(dayArray[1] + "天");
                            btnLeasephoneinfo28.setText(dayArray[2] + "天");
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error shows the network message. The prices stay empty and the terms
                // stay null.
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        // Queued on the app's shared Volley queue, and the reply is delivered on the main thread.
        MyApp.volleyQueue.add(request);
    }

    /**
     * Shows a bottom list for either the price view or the condition view. The tapped view decides
     * both how items are labelled and which field the choice updates.
     */
    private void showSheet(String[] strings, View view) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        if (view.getId() == R.id.tv_devidceinfo_jiage) {
            for (int i = 0; i < strings.length; i++) {
                // Price items get the yuan suffix in both label and tag, so the tag can be written
                // straight into the price view.
                builder.addItem(strings[i] + "元", strings[i] + "元");
            }
        } else if (view.getId() == R.id.tv_devidceinfo_deviceColor) {
            for (int i = 0; i < strings.length; i++) {
                builder.addItem(strings[i], strings[i]);
            }
        }

        builder.setOnSheetItemClickListener(((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            if (view.getId() == R.id.tv_devidceinfo_jiage) {
                tvDevidceinfoJiage.setText(tag);
                // The rent is recomputed with the current rate and term. For example, picking 800元
                // with rate 0.15 and term 14 shows "120元/14天".
                tvLeasephoneinfoZujin.setText(Math.round(fee * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + day + "天");
            } else if (view.getId() == R.id.tv_devidceinfo_deviceColor) {
                tvDevidceinfoDeviceColor.setText(tag);
                // Picking a condition also refreshes the rent from the current price text, once
                // loadProduct has set one.
                if (dayArray != null)
                    tvLeasephoneinfoZujin.setText(Math.round(fee * Integer.parseInt(tvDevidceinfoJiage.getText().toString().replace("元", ""))) + "元/" + day + "天");
            }
        })).build().show();
    }

    /**
     * Bottom dialog offering camera, gallery or cancel. Each button dismisses the dialog after
     * starting its action.
     */
    private void showDialog() {
        Dialog mCameraDialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);
        // The camera path requests permissions before capturing. The gallery path hands over to
        // selectImg, and its result returns as request 1002.
        view.findViewById(R.id.takePhoto).setOnClickListener(v -> {
            openCamer();
            mCameraDialog.dismiss();
        });
        view.findViewById(R.id.choosePhoto).setOnClickListener(v -> {
            selectImg();
            mCameraDialog.dismiss();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            mCameraDialog.dismiss();
        });
        mCameraDialog.setContentView(view);
        //将自定义的内容区域view添加到对话框
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //设置弹出框的宽
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        //设置为底部
        mCameraDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置动画
        mCameraDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //设置点击空白处关闭弹出框
        mCameraDialog.setCanceledOnTouchOutside(true);
        //显示
        mCameraDialog.show();
    }
}
