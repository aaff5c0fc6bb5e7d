/*
 * Collects a typed score and one proof image, then submits both in one request. Tapping the image
 * view calls selectImg. A picked image is read in onActivityResult, scaled to the screen,
 * Base64-encoded and passed to updatePic. When onUploadBmp is called with a URL, it keeps the URL
 * in url and displays it. The submit button requires both the score text and url before commit
 * sends them.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.utils.BitmapUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ZL_SesameActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.iv_zlsesame_chuanma)
    ImageView imageView;
    @BindView(R.id.btn_zlsesame_commit)
    Button btnZlsesameCommit;
    @BindView(R.id.et_zlsesame_zhima)
    EditText etZlsesameZhima;
    /**
     * Decoded in onCreate only to measure its size for the two scale ratios.
     */
    private Bitmap bitmap;
    private boolean num = true;
    private int scalWhdth;
    /**
     * Null until onUploadBmp stores a URL, and it is the field the submit check relies on.
     */
    private String url;
    private int scalHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhimaxinyong);
        int bmpWhdth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        int rltWhdth = dm.widthPixels;
        int rltHeight = dm.heightPixels;
        // Integer division: a 1080-pixel-wide screen and a 500-pixel-wide bitmap give 2, and a
        // bitmap wider than the screen gives 0.
        scalWhdth = rltWhdth / bmpWhdth;
        scalHeight = rltHeight / bmpHeight;
    }
        private void initTitle() {
            // The title comes from the launching intent's "title" extra and is null if the caller
            // did not put one.
            toolbar.setTitle(getIntent().getStringExtra("title"));
            View backbtn = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
            backbtn.findViewById(R.id.ll_backlayout).setOnClickListener((view )->finish());
            toolbar.addLeftView(backbtn,R.id.topbar_left_back_button);
        }
    /**
     * This is the single-image layout, distinct from the one used by ZL_NewSesameActivity.
     */
    protected int getLayoutId() {
        return R.layout.activity_authenticate_aliy;
    }

    /**
     * Only the image view and the submit button are wired, and the handler branches on the view
     * id.
     */
    @OnClick({R.id.btn_zlsesame_commit, R.id.iv_zlsesame_chuanma})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_zlsesame_chuanma://选择图片
                selectImg();
                break;
            case R.id.btn_zlsesame_commit://提交
                String zhima = etZlsesameZhima.getText().toString();
                // The score is checked before the image, so an empty score is reported even when
                // no image has been uploaded.
                if (TextUtils.isEmpty(zhima)) {
                    dialogShow("请输入芝麻信用分");
                } else if (TextUtils.isEmpty(url)) {
                    dialogShow("请上传芝麻信用分证明");
                } else {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        Map<String, String> params = new HashMap<>();
        // The single URL goes under "zmxyImg", whereas the three-image screen sends its URLs under
        // "file".
        params.put("zmxyImg", url);
        params.put("zmxy", etZlsesameZhima.getText().toString());
        newGsonRequest request = new newGsonRequest<Baseresponse>(this, "v1/zmxy-img", Baseresponse.class, params, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
                // A success shows a dialog and closes the screen; a failure shows the server's
                // message and leaves the entered data in place.
                if (response.isSuccess()){
                    dialogShow("提交成功");
                    finish();
                }else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("网络连接超时，请稍后重试！");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves url unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片
                case 1002://相册访问
                    // The picked stream is closed whether or not it decodes.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                        //获得图片的uri
                        Uri originalUri = data.getData();
                        int width = QMUIDisplayHelper.getScreenWidth(this);
                        int h = QMUIDisplayHelper.getScreenHeight(this);
                        // The image is decoded from the picked stream and then scaled to the
                        // screen's width and height before encoding.
                        Bitmap srcBitmap = BitmapFactory.decodeStream(inputStream);
                        Bitmap bitmap = BitmapUtils.createScaleBitmap(srcBitmap, width, h);
                        String imageBase64 = Bitmap2StrByBase64(bitmap);
                        // Both bitmaps are recycled only after the Base64 string has been made
                        // from the scaled one.
                        if (!srcBitmap.isRecycled() || !bitmap.isRecycled()) {
                            srcBitmap.recycle();
                            bitmap.recycle();
                        }
                        String[] proj = {MediaStore.Images.Media.DATA};
                        //好像是android多媒体数据库的封装接口，具体的看Android文档
                        // The data column is only looked up: a provider that answers no cursor or
                        // refuses the column does not stop the upload, and the cursor is closed.
                        try (Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null)) {
                            if (cursor != null)
                                cursor.moveToFirst();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        // The upload happens only after decoding, scaling and encoding have all
                        // succeeded.
                        updatePic(imageBase64);
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogShow("图片读取失败，请重新选择");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onUploadBmp(String imageUrl) {
        super.onUploadBmp(imageUrl);
        // Each new upload replaces the previous URL, so only the most recently uploaded image is
        // submitted.
        url = imageUrl;
        Glide.with(this).load(url).into(imageView);
    }
}
