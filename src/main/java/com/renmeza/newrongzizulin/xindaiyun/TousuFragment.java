/*
 * Shows a complaint form: a text field with a live character count and a grid of up to five
 * attached images ending in an add cell. Tapping the add cell opens a bottom dialog; camera
 * (request 1001) or gallery (request 1002) is launched after a permission request. The result is
 * decoded on a worker thread, narrowed to at most 1000 px wide, and JPEG-compressed to Base64 into
 * the shared base64 field. Message 99 then lets the Handler upload it to v1/upload and insert the
 * returned URL into list. Submitting joins those URLs with the text, posts them to v1/complaint,
 * and clears the form on success.
 */
package com.renmeza.newrongzizulin.xindaiyun;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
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
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.adapter.Gridadapter;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.image_load;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TousuFragment extends Fragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.my_greda)
    GridView myGreda;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_feedback_number)
    TextView tvFeedbackNumber;
    @BindView(R.id.tv_feedback_number1)
    TextView tvFeedbackNumber1;
    @BindView(R.id.ll_feedback)
    RelativeLayout llFeedback;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    Unbinder unbinder;
    private Gridadapter gridadapter;
    /**
     * Holds the uploaded image URLs followed by one "" placeholder, which the grid shows as the
     * add cell. New URLs go in at index 0, so the placeholder always stays last.
     */
    private List<String> list;
    /**
     * Set by openCamer and read by xjPhoto when result 1001 arrives. A camera result therefore
     * only works after openCamer has run in this same fragment instance.
     */
    private File file;
    private Uri uri;
    /**
     * Passes data from the decode threads to the Handler. It is written just before message 99 is
     * sent and read when that message is handled.
     */
    private String base64 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tousu, container, false);
        unbinder = ButterKnife.bind(this, view);
        initdata();

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is the full text length, recomputed on every change, including paste
                // and clear.
                String s = etFeedback.getText().toString();
                tvFeedbackNumber.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    void initdata() {
        if (list == null)
            list = new ArrayList<>();

        // onItemClick and commitFeed both treat the last entry as the placeholder, so it must stay
        // at the end. A view made again for the same fragment keeps the list, placeholder included.
        if (list.isEmpty())
            list.add("");
        gridadapter = new Gridadapter(getActivity(), list);
        myGreda.setAdapter(gridadapter);
        myGreda.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * A tap anywhere on the surrounding feedback area gives focus to the text field and opens the
     * soft keyboard on it.
     */
    @OnClick({R.id.ll_feedback, R.id.btn_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                etFeedback.setFocusable(true);
                etFeedback.setFocusableInTouchMode(true);
                etFeedback.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etFeedback, 0);
                break;
            case R.id.btn_feedback://提交

                // Only emptiness is checked, so text made only of spaces passes and is submitted.
                if (TextUtils.isEmpty(etFeedback.getText().toString())) {
                    MyHelp.dialogShow(getActivity(), "请输入反馈内容");
                    return;
                }

                commitFeed();

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Because the placeholder is last, this is true only for the add cell. Tapping an uploaded
        // image does nothing.
        if (position + 1 == list.size()) {// 有加号的长度 - list.size()
            // The size includes the placeholder, so 6 means five images are already attached. For
            // example, after five uploads the size is 6, and tapping position 5 shows the limit
            // message instead of the dialog.
            if (list.size() >= 6) {
                MyHelp.dialogShow(getActivity(), "一次提交只能上传5张图片！");
            } else {
                showDialog();
            }
        }

    }


    /**
     * 请求提交反馈
     */
    private void commitFeed() {

        Map<String, String> map = new HashMap<>();
        // The text is sent exactly as typed.
        map.put("content", etFeedback.getText().toString());
        String filestr = "";
        // A size above 1 means at least one image was uploaded. The placeholder is left out of the
        // join but kept in the list, so ["a","b",""] becomes "a,b" and a failed submit keeps the grid.
        if (list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {

                if (i > 0) {
                    filestr += ",";
                }
                filestr += list.get(i);
            }

        }
        map.put("file", filestr);


        newGsonRequest<Baseresponse> complaintRequest = new newGsonRequest<>(getActivity(),
                "v1/complaint", Baseresponse.class, map, response -> {
            // The view was destroyed (and unbound) while the request was in flight.
            if (etFeedback == null) {
                return;
            }
            if (response.isSuccess()) {
                MyHelp.dialogShow(getActivity(), response.getMsg());
                etFeedback.clearComposingText();
                etFeedback.setFocusable(false);
                etFeedback.setText("");
                if (list == null)
                    list = new ArrayList<>();
                // On success the grid goes back to only the placeholder, so the next complaint
                // starts with no images. On failure the list is left as it was.
                list.clear();
                list.add("");
                gridadapter.notifyDataSetChanged();
            } else {
                MyHelp.dialogShow(getActivity(), response.getMsg());
            }

        }, error -> {
            MyHelp.dialogShow(getActivity(), "系统错误");
        });
        MyApp.volleyQueue.add(complaintRequest);
    }


    /**
     * 显示需要上传照片的dialog
     */
    private void showDialog() {
        // Builds a dialog with three choices that sits at the bottom of the screen and spans its
        // full width. Each button dismisses the dialog after starting its action.
        final Dialog bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_normal, null);
        contentView.findViewById(R.id.takePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamer();
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.choosePhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImg();
                bottomDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sets the content width to the full screen width so the sheet spans edge to edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    /**
     * 打开系统相机
     */
    public void openCamer() {
        Acp.getInstance(getActivity()).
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
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The timestamp name gives each capture a new file in the cache
                                // images folder.
                                file = createImageFile(System.currentTimeMillis() + ".png");
                                // The authority must match a FileProvider declared for this
                                // package, and its paths must cover the cache images folder, or
                                // getUriForFile throws.
                                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".FileProvider", file);
                                //将存放照片的文件夹权限授予给其他的应用
                                List<ResolveInfo> resolvedIntentActivities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                // Every app that can handle the capture intent gets read and write
                                // access, so whichever camera the user picks can write into the
                                // URI.
                                for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                                    String packageName = resolvedIntentInfo.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                getActivity().grantUriPermission(getActivity().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // The camera writes to EXTRA_OUTPUT, so the result carries no
                                // image data. Code 1001 routes it to xjPhoto.
                                startActivityForResult(intent, 1001);
                            }

                            // If permission is denied nothing happens; the dialog is already
                            // dismissed.
                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
    }

    /**
     * 创建图片文件
     */
    public File createImageFile(String fileName) {
        // Files go under the app's private cache, so no external storage path is used for the
        // capture itself.
        File images = new File(getActivity().getCacheDir(), "images");
        if (!images.exists()) {
            images.mkdirs();
        }
        return new File(images, fileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera result ignores data because the image is already in file. The gallery result
        // needs data for the picked URI.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            xjPhoto();
        }

        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            xcPhoto(data);
        }

    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment. updatePic,
     * and the grid update it triggers, run on that thread instead of the decode workers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 99 is the only message handled. Both decode paths send it once base64 holds a
                // new image.
                case 99:
                    Log.d("aaa", "haode");
                    updatePic(base64);
                    break;
            }
        }
    };

    /**
     * 相机拍照
     */
    void xjPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs off the UI thread, and the full-size image is loaded before any
                // scaling.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                // A file that cannot be decoded adds no image.
                if (bitmap == null) {
                    return;
                }

                // Only images wider than 1000 px shrink, and by the same factor on both axes. For
                // example, 2000×1500 scales by 0.5 to 1000×750. Tall narrow images keep their full
                // height.
                if (bitmap.getWidth() > 1000) {
                    Matrix matrix = new Matrix();
                    matrix.setScale(1000f / bitmap.getWidth(), 1000f / bitmap.getWidth());
                    Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
                            bitmap.getHeight(), matrix, true);
                    base64 = Bitmap2StrByBase64(bit);
                } else {
                    base64 = Bitmap2StrByBase64(bitmap);
                }

                handler.sendEmptyMessage(99);
            }
        }).start();
    }


    /**
     * Compresses the bitmap to JPEG at quality 50 and Base64-encodes it. NO_WRAP keeps the string
     * on one line for the form field, and updatePic labels it image/jpeg to match.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * 相册选取
     */
    void xcPhoto(final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The picker returns the chosen image as a content URI in the result intent.
                Uri uri = data.getData();
                ContentResolver cr = getActivity().getContentResolver();
                // try-with-resources closes the stream. An IOException is only printed and adds no
                // image.
                try (InputStream in = cr.openInputStream(uri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Content that cannot be decoded adds no image.
                    if (bitmap == null) {
                        return;
                    }

                    if (bitmap.getWidth() > 1000) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(1000f / bitmap.getWidth(), 1000f / bitmap.getWidth());
                        Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
                                bitmap.getHeight(), matrix, true);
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
     * 上传图片
     */
    public void updatePic(String imageBase64) {
        // Sends the Base64 text with its MIME type and the access token of the user held in
        // GlobalConfig.
        Map<String, String> map = new HashMap<>();
        map.put("base64", imageBase64);
        map.put("type", "image/jpeg");
        map.put("access_token", GlobalConfig.getUser().getAccess_token());

        newGsonRequest<image_load> gsonRequest = new newGsonRequest<>(getActivity(), "v1/upload",
                image_load.class, map, "正在上传，请稍后", new Response.Listener<image_load>() {
            @Override
            public void onResponse(image_load response) {

                if (response.isSuccess()) {
                    if (list == null)
                        list = new ArrayList<>();
                    // Inserting at index 0 keeps the placeholder last, which onItemClick and
                    // commitFeed rely on.
                    list.add(0, response.getData().getUrl());
                    gridadapter.notifyDataSetChanged();
                    MyHelp.dialogShow(getActivity(), "上传成功");
                } else {
                    MyHelp.dialogShow(getActivity(), response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed upload changes nothing in list, so the grid stays as it was.
                MyHelp.dialogShow(getActivity(), "系统错误");
            }
        });
        MyApp.volleyQueue.add(gsonRequest);
    }


    /**
     * 选择图片
     */
    public void selectImg() {
        // Asks for the same camera and storage permissions as openCamer. The picker opens only
        // after they are granted, and a denial does nothing.
        Acp.getInstance(getActivity()).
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
                                // ACTION_PICK on the internal media images collection, wrapped in
                                // a chooser. Code 1002 routes the result to xcPhoto.
                                intent.setData(Uri.parse("content://media/internal/images/media"));
                                intent.setAction(Intent.ACTION_PICK);
                                startActivityForResult(Intent.createChooser(intent, "选取图片"), 1002);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {

                            }
                        });
    }
}
