/*
 * Sets each screen's layout in onCreate from getLayoutId, so subclasses find or bind views only
 * after super.onCreate returns. Picking an image takes two steps: selectImg asks for permissions
 * and opens a gallery chooser whose result reaches the subclass's onActivityResult under code
 * 1002, and updatePic posts a base64 image and passes the returned URL to onUploadBmp, which
 * subclasses override. Failures and server messages go through dialogShow.
 */
package com.renmeza.newrongzizulin.Base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.model.image_load;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: sets the layout from getLayoutId, and offers image picking and
 * upload, tip dialogs, hiding the keyboard and date formatting.
 */
public abstract class BaseActivity extends WebViewHelp {

    /**
     * Layout resource that becomes the content view before any subclass code in onCreate runs.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run right after super.onCreate, because subclasses call findViewById or
        // ButterKnife.bind next and those need this view tree.
        setContentView(getLayoutId());
    }

    /**
     * Called with the URL of an image that updatePic uploaded.
     */
    protected void onUploadBmp(String url) {
    }

    /**
     * Uploads a base64 image to v1/upload; on success hands its URL to onUploadBmp.
     */
    public void updatePic(String imageBase64) {
        Map<String, String> map = new HashMap<>();
        map.put("base64", imageBase64);
        map.put("type", "image/jpeg");
        // The current user is dereferenced here, so a user must be set in GlobalConfig before
        // updatePic is called. Because the token is already in the map, newGsonRequest keeps it as
        // it is.
        map.put("access_token", GlobalConfig.getUser().getAccess_token());

        // This constructor shows the loading message at once, and newGsonRequest dismisses it on
        // both the answer and the error.
        newGsonRequest<image_load> gsonRequest = new newGsonRequest<>(this, "v1/upload",
                image_load.class, map, "正在上传，请稍后", new Response.Listener<image_load>() {
            @Override
            public void onResponse(image_load response) {
                if (response.isSuccess()) {
                    onUploadBmp(response.getData().getUrl());
                } else {
                    // A refusal from the server shows the server's own message, while transport or
                    // parse failures get the generic text below.
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(gsonRequest);
    }

    /**
     * Picks an image from the gallery; the result arrives with request code 1002.
     */
    public void selectImg() {
        Acp.getInstance(this).
                request(new AcpOptions.Builder().
                                setPermissions(Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE).
                                setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"").
                                setDeniedSettingBtn("使用此功能需要相机权限!").
                                setDeniedCloseBtn("关闭").
                                setRationalBtn("确定").
                                setRationalMessage("使用此功能需要相机权限!").build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent();
                                // ACTION_PICK on the media images URI asks a gallery app to return
                                // one image, and the chooser lets the user pick that app.
                                intent.setData(Uri.parse("content://media/internal/images/media"));
                                intent.setAction(Intent.ACTION_PICK);
                                startActivityForResult(Intent.createChooser(intent, "选取图片"), 1002);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
    }

    public void dialogShow(String msg) {
        MyHelp.dialogShow(this, msg);
    }

    /**
     * Hides the soft keyboard.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // is skipped.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * time is in seconds; formatted as yyyy-MM-dd.
     */
    public String dateFormat(long time) {
        return dateFormat(time, "yyyy-MM-dd");
    }

    public String dateFormat(long time, String pattern) {
        // Multiplying by 1000 turns seconds into the milliseconds Date expects. For example, 86400
        // becomes Date(86400000), one day after the epoch, printed in the device's default time
        // zone.
        return new SimpleDateFormat(pattern).format(new Date(time * 1000));
    }
}
