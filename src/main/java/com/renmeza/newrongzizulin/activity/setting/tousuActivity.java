/*
 * Collects a complaint text with up to five photos and submits it. Photos come from the camera or
 * the gallery through a bottom dialog. onActivityResult hands them to a worker thread that scales
 * and Base64-encodes them into the base64 field, then handler passes that string to updatePic on
 * the main thread. Strings delivered to onUploadBmp are inserted at the front of list, whose last
 * element is an empty placeholder shown as the add cell. commitFeed sends the text and the
 * comma-joined image strings to "v1/complaint" and closes the screen on success, and the camera
 * target file is kept across recreation through the saved state.
 */
package com.renmeza.newrongzizulin.activity.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.adapter.Gridadapter;
import com.renmeza.newrongzizulin.model.Baseresponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tousuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback_number)
    TextView tvFeedbackNumber;
    @BindView(R.id.tv_feedback_number1)
    TextView tvFeedbackNumber1;
    @BindView(R.id.ll_feedback)
    RelativeLayout llFeedback;
    @BindView(R.id.my_greda)
    GridView myGreda;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    /**
     * Image strings, newest first, ending with the "" placeholder that initdata adds; a size of 1
     * means no images yet.
     */
    private List<String> list;
    private Gridadapter gridadapter;
    /**
     * Written by the decode threads and read by handler on the main thread once message 99
     * arrives.
     */
    private String base64 = "";
    /**
     * The file the camera app writes into; set in openCamer and read by xjPhoto.
     */
    private File file;
    private Uri uri;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        ButterKnife.bind(this);
        // Recreated while the camera app was in front: the photo is still to arrive in this file.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }
        initTitle();
        initdata();
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = etFeedback.getText().toString();
                // Shows the current character count on each change, for example 12 after twelve
                // characters.
                tvFeedbackNumber.setText(text.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; File is Serializable, so it goes into the bundle as
        // is.
        outState.putSerializable("file", file);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tousu;
    }

    private void initTitle() {
        toolbar.setTitle("投诉中心");
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        view.findViewById(R.id.ll_backlayout).setOnClickListener(v -> {
            hideKeyboard();
            tousuActivity.this.finish();
        });
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        // The right toolbar button opens tousuListActivity.
        Button button = toolbar.addRightTextButton("投诉&回复", R.id.topbar_right_about_button);
        button.setOnClickListener(v -> {
            Intent intent = new Intent(this, tousuListActivity.class);
            startActivity(intent);
        });
    }

    @OnClick({R.id.ll_feedback, R.id.btn_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                // The whole box area is clickable: it makes the editor focusable, focuses it and
                // asks for the soft keyboard, so a tap outside the text line still starts typing.
                etFeedback.setFocusable(true);
                etFeedback.setFocusableInTouchMode(true);
                etFeedback.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etFeedback, 0);
                break;
            case R.id.btn_feedback:
                // Only empty text blocks submission; TextUtils.isEmpty lets whitespace-only text
                // pass, and images are optional.
                if (TextUtils.isEmpty(etFeedback.getText().toString())) {
                    dialogShow("请输入反馈内容");
                    return;
                } else {
                    commitFeed();
                }
                break;
        }
    }

    private void commitFeed() {
        // "content" carries the text and "file" the joined image strings, which is empty when no
        // images were added.
        Map<String, String> map = new HashMap<>();
        map.put("content", etFeedback.getText().toString());
        String filestr = "";
        // A size of 1 means only the placeholder is present, so no images are sent. Otherwise the
        // URLs before the placeholder are joined: ["b", "a", ""] gives "b,a". The list keeps the
        // placeholder, so a failed submit can be sent again.
        if (list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                if (i > 0) {
                    filestr += ",";
                }
                filestr += list.get(i);
            }
        }
        map.put("file", filestr);
        newGsonRequest zuLinGsonRequest = new newGsonRequest<Baseresponse>(this,
                "v1/complaint", Baseresponse.class, map, response -> {
            // On success the server message is shown and the screen closes; otherwise the message
            // is shown and the text and images stay for another try.
            if (response.isSuccess()) {
                dialogShow(response.getMsg());
                finish();
            } else {
                dialogShow(response.getMsg());
            }
        }, error -> dialogShow("系统错误"));
        MyApp.volleyQueue.add(zuLinGsonRequest);
    }

    /**
     * 初始化数据
     */
    void initdata() {
        // The null check is there because onUploadBmp can also create list.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Adds the placeholder, which must stay last: onItemClick, commitFeed and onUploadBmp all
        // rely on it.
        list.add("");
        gridadapter = new Gridadapter(this, list);
        myGreda.setAdapter(gridadapter);
        myGreda.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last cell, the placeholder, responds: with ["a", ""], position 1 gives 1 + 1 ==
        // 2. Taps on existing thumbnails are ignored.
        if (position + 1 == list.size()) {
            // the last entry is the add placeholder, so 5 images make a size of 6
            if (list.size() > 5) {
                dialogShow("一次提交只能上传5张图片！");
            } else {
                showDialog();
            }
        }
    }

    private void showDialog() {
        //初始化弹出框dialog
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        // Inflated with no parent, so the view has no layout params until setContentView attaches
        // it; that is why the width is read and set only afterwards.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_content_normal, null);
        contentView.findViewById(R.id.takePhoto).setOnClickListener(v -> {
            openCamer();
            bottomDialog.dismiss();
        });
        contentView.findViewById(R.id.choosePhoto).setOnClickListener(v -> {
            selectImg();
            bottomDialog.dismiss();
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Full display width; with bottom gravity the dialog sits as a sheet along the bottom
        // edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    /*
     * 打开相机
     * */
    public void openCamer() {
        // Camera and storage permissions are asked for together; a refusal reaches onDenied, which
        // does nothing, so no camera opens.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).setDeniedMessage("相机权限已关闭,如需开启,请点击\"立即开启\"").setDeniedSettingBtn("使用此功能需要相机权限!").setDeniedCloseBtn("关闭").setRationalBtn("确定").setRationalMessage("使用此功能需要相机权限!").build(), new AcpListener() {
            @Override
            public void onGranted() {
                // 跳转到系统照相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Named by the current time in milliseconds, so each shot gets a new file; it is
                // kept in the field so xjPhoto can find it after the result comes back.
                file = createImageFile(System.currentTimeMillis() + ".png");
                // The authority must match the FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(tousuActivity.this, getPackageName() + ".FileProvider", file);
                // Each app that can take the capture intent gets read and write access to the URI
                // so it can save the photo there.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request code 1001 is what onActivityResult matches to call xjPhoto.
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
        // 1001 is the camera request from openCamer, whose image is in file rather than in data.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            xjPhoto();
        }
        // For 1002 the image is read from the URI in data, unlike the camera case.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            xcPhoto(data);
        }
    }

    void xjPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the main thread because full-size photos can take a while to
                // load.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                // Images wider than 1000 px are scaled by 1000 / width on both axes, which keeps
                // the aspect ratio: 4000 × 3000 becomes 1000 × 750. Narrower images are encoded
                // unchanged.
                if (bitmap.getWidth() > 1000) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(1000f / bitmap.getWidth(), 1000f / bitmap.getWidth());
                    Bitmap bit = Bitmap
                            .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    base64 = Bitmap2StrByBase64(bit);
                } else {
                    base64 = Bitmap2StrByBase64(bitmap);
                }
                // 99 is the only code handler acts on; it moves the freshly encoded string over to
                // the main thread.
                handler.sendEmptyMessage(99);
            }
        }).start();
    }

    void xcPhoto(final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = data.getData();
                // try-with-resources closes the stream after decoding; an IOException is printed
                // and no image is added.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // A file that is not an image decodes to null and is skipped, like one that
                    // cannot be opened.
                    if (bitmap == null) {
                        return;
                    }
                    // Same 1000 px width cap as in xjPhoto.
                    if (bitmap.getWidth() > 1000) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(1000f / bitmap.getWidth(), 1000f / bitmap.getWidth());
                        Bitmap bit = Bitmap
                                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        base64 = Bitmap2StrByBase64(bit);
                    } else {
                        base64 = Bitmap2StrByBase64(bitmap);
                    }
                    handler.sendEmptyMessage(99);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created with the activity on the main thread, so updatePic runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 99:
                    Log.d("aaa", "haode");
                    updatePic(base64);
                    break;
            }
        }
    };

    @Override
    protected void onUploadBmp(String imgUrl) {
        super.onUploadBmp(imgUrl);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Inserting at index 0 keeps the placeholder last and puts the newest image first, so
        // commitFeed joins them newest first.
        list.add(0, imgUrl);
        // Redraws the grid, which also moves the add cell one place further along.
        gridadapter.notifyDataSetChanged();
    }
}
