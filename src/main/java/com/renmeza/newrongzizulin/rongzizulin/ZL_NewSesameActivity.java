/*
 * Collects a typed score and three proof images, then submits the score and the three image URLs
 * in one request. Tapping one of the three image views records the slot in img_type and calls
 * selectImg. A picked image comes back through onActivityResult, where it is scaled to the screen,
 * Base64-encoded and passed to updatePic. When onUploadBmp is called with a URL, it stores that
 * URL in the slot named by img_type and reveals the next image view. img_type is the state shared
 * between the tap and the upload callback, so it has to be set before selectImg runs, and commit
 * is reached only once the score and all three URLs are filled in.
 */
package com.renmeza.newrongzizulin.rongzizulin;

import android.content.DialogInterface;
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
import com.renmeza.newrongzizulin.utils.GlobalDialogImg;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ZL_NewSesameActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.btn_zlsesame_commit)
    Button btnZlsesameCommit;
    @BindView(R.id.et_zlsesame_zhima)
    EditText etZlsesameZhima;
    @BindView(R.id.iv_zm1)
    ImageView ivZm1;
    @BindView(R.id.iv_zm2)
    ImageView ivZm2;
    @BindView(R.id.iv_zm3)
    ImageView ivZm3;
    @BindView(R.id.show1)
    ImageView show1;
    @BindView(R.id.show2)
    ImageView show2;
    @BindView(R.id.show3)
    ImageView show3;
    /**
     * Decoded in onCreate only to measure its size for the two scale ratios.
     */
    private Bitmap bitmap;
    private boolean num = true;
    private int scalWhdth;
    private String url;
    private int scalHeight;
    private String img_url1, img_url2, img_url3;
    /**
     * Stays 0 until an image view is tapped; while it is 0, onUploadBmp stores nothing.
     */
    private int img_type = 0;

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
        // The title comes from the launching intent's "title" extra and is null if the caller did
        // not put one.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View backbtn = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The inflated back button only finishes the activity.
        backbtn.findViewById(R.id.ll_backlayout).setOnClickListener((view )->finish());
        toolbar.addLeftView(backbtn,R.id.topbar_left_back_button);
    }

    /**
     * This layout holds the three image slots and their three example buttons, unlike the
     * single-image layout used by ZL_SesameActivity.
     */
    protected int getLayoutId() {
        return R.layout.activity_authenticate_aliy_new;
    }

    /**
     * One handler serves seven views and branches on the id of the clicked view.
     */
    @OnClick({R.id.btn_zlsesame_commit, R.id.iv_zm1, R.id.iv_zm2, R.id.iv_zm3,R.id.show1, R.id.show2, R.id.show3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zlsesame_commit://提交
                String zhima = etZlsesameZhima.getText().toString();
                // The score is checked first, so a user who leaves the score empty is told about
                // the score even when images are missing too.
                if (TextUtils.isEmpty(zhima)) {
                    dialogShow("请输入芝麻信用分");
                } else if (TextUtils.isEmpty(img_url1) || TextUtils.isEmpty(img_url2) || TextUtils.isEmpty(img_url3)) {
                    dialogShow("请按照示例图指示上传对应的3张图片！");
                } else {
                    commit();
                }
                break;
            case R.id.iv_zm1:
                // The slot is recorded before the picker opens so that onUploadBmp knows which URL
                // field and image view to fill.
                img_type = 1;
                selectImg();
                break;
            case R.id.iv_zm2:
                img_type = 2;
                selectImg();
                break;
            case R.id.iv_zm3:
                img_type = 3;
                selectImg();
                break;
            // The example buttons only open a dialog for the matching slot number and do not
            // change img_type.
            case R.id.show1:
                show_dialog(1);
                break;
            case R.id.show2:
                show_dialog(2);
                break;
            case R.id.show3:
                show_dialog(3);
                break;
        }
    }

    /**
     * The slot number is passed to the dialog; its button does nothing but dismiss it.
     */
    private void show_dialog(int slot){
        GlobalDialogImg globalDialog = new GlobalDialogImg(ZL_NewSesameActivity.this, slot, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        globalDialog.show();
    }

    private void commit() {
        Map<String, String> params = new HashMap<>();
        // The three URLs are joined in a fixed order, so slots a, b and c become "a,b,c"; the key
        // differs from the single-image screen's "zmxyImg".
        params.put("file", img_url1 + "," + img_url2 + "," + img_url3);
        params.put("zmxy", etZlsesameZhima.getText().toString());
        // Posts to the same endpoint as ZL_SesameActivity through the app-wide Volley queue, and
        // the listeners run when the response arrives.
        newGsonRequest request = new newGsonRequest<Baseresponse>(this, "v1/zmxy-img", Baseresponse.class, params, new Response.Listener<Baseresponse>() {
            @Override
            public void onResponse(Baseresponse response) {
                // A success shows a dialog and closes the screen; a failure shows the server's
                // message and leaves the entered data in place for another try.
                if (response.isSuccess()){
                    dialogShow("提交成功");
                    finish();
                }else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are shown and leave the screen open.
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
        // A cancelled or failed pick leaves every slot unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片
                case 1002://相册访问
                    // The picked stream is closed whether or not it decodes.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData())) {
                        //获得图片的uri
                        Uri originalUri = data.getData();
                        // The decoded image is scaled to the screen's width and height before
                        // encoding.
                        int width = QMUIDisplayHelper.getScreenWidth(this);
                        int h = QMUIDisplayHelper.getScreenHeight(this);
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
                        // Requests a collection after handling the full-size bitmaps.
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
        if (img_type == 1) {
            img_url1 = imageUrl;
            Glide.with(this).load(imageUrl).into(ivZm1);
            // The second slot appears only after the first has a URL, and the third appears only
            // after the second, so the images are added in order.
            ivZm2.setVisibility(View.VISIBLE);
        }
        if (img_type == 2) {
            img_url2 = imageUrl;
            Glide.with(this).load(imageUrl).into(ivZm2);
            ivZm3.setVisibility(View.VISIBLE);
        }
        if (img_type == 3) {
            img_url3 = imageUrl;
            Glide.with(this).load(imageUrl).into(ivZm3);
        }
    }
}
