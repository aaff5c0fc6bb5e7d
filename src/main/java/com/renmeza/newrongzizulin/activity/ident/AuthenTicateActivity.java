/*
 * Lets the user verify their identity. It first loads any saved name, ID number, bank details and
 * three ID photos (front, back and a hand-held photo) from the server. The user can then take each
 * photo with the camera app, and the app uploads it as base64, keeping the URL the server returns
 * for that slot. Submitting checks that all three URLs and the text fields are filled, then posts
 * them. The field file carries the camera output path from openCamer to onActivityResult. The
 * request codes 901 to 903 link each camera result and each upload back to its slot, and zmurl,
 * fmurl and scurl hold the URL for each slot, set either by getdata or by a finished upload.
 */
package com.renmeza.newrongzizulin.activity.ident;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.renmeza.newrongzizulin.Base.BaseActivity;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.MyApp;
import com.renmeza.newrongzizulin.R;
import com.renmeza.newrongzizulin.model.Baseresponse;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.model.image_load;
import com.renmeza.newrongzizulin.model.vip_user_info;
import com.renmeza.newrongzizulin.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen layout comes from getLayoutId, which BaseActivity uses, so ButterKnife.bind in
 * onCreate runs only after the content view exists.
 */
public class AuthenTicateActivity extends BaseActivity {

    @BindView(R.id.back_view)
    LinearLayout backView;
    @BindView(R.id.et_baseinfo_name)
    EditText etBaseinfoName;
    @BindView(R.id.et_baseinfo_sfz)
    EditText etBaseinfoSfz;
    @BindView(R.id.txt_back)
    TextView txtBack;
    @BindView(R.id.et_authenticate_name_card)
    EditText etAuthenticateNameCard;
    @BindView(R.id.iv_idcard_font)
    ImageView ivIdcardFont;
    @BindView(R.id.iv_idcard_back)
    ImageView ivIdcardBack;
    @BindView(R.id.iv_idcard_hold)
    ImageView ivIdcardHold;
    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.btn_idcard_submit)
    Button btnIdcardSubmit;
    /**
     * This is the file the camera app writes to. Each openCamer call replaces it, so only the path
     * of the latest capture is kept, and onActivityResult reads whichever file was set last.
     */
    File file;
    private String base64;
    private Thread thread;

    /**
     * These request codes name the three photo slots. They are passed to startActivityForResult
     * and again to updatePic as imgtype, so both the camera result and the upload reply land in
     * the same slot.
     */
    private final int sfz_zm = 901;
    private final int sfz_fm = 902;
    private final int sfz_sc = 903;

    /**
     * Each URL stays empty until getdata finds a saved image or an upload succeeds. submit refuses
     * to send while any of the three is empty.
     */
    private String zmurl = "";
    private String fmurl = "";
    private String scurl = "";

    /**
     * The bank name picked from the bottom sheet in backsel is stored here and shown in txtBack.
     */
    private boolean back_sel = false;
    private String back_name = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authenticate_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // The toolbar title comes from the "title" extra of the launching intent, so callers
        // choose the heading.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, toolbar, false);
        // The custom back button closes the screen at once and sends nothing to the server.
        view.findViewById(R.id.ll_backlayout).setOnClickListener(view1 -> finish());
        toolbar.addLeftView(view, R.id.topbar_left_back_button);
        // Recreated while the camera app was in front: the photo is still to arrive in this file.
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable("file");
        }

        // Server data is fetched on every creation, including recreation after the camera, so the
        // fields and images are refilled from the server each time.
        getdata();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the pending capture path can be put into the Bundle as it is
        // and read back in onCreate.
        outState.putSerializable("file", file);
    }

    /**
     * Fetches saved data from v1/getBaseInfo_new with no parameters. On success, a slot whose
     * server URL is non-empty gets both its preview and its stored URL, while an empty URL leaves
     * the slot as it was. A non-success response changes nothing and shows nothing, and a network
     * error shows a dialog.
     */
    void getdata() {
        newGsonRequest gsonRequest = new newGsonRequest<vip_user_info>(this,
                "v1/getBaseInfo_new", vip_user_info.class, null,
                new Response.Listener<vip_user_info>() {
                    @Override
                    public void onResponse(vip_user_info response) {
                        if (response.isSuccess()) {
                            // The image block runs only when both the image group and its front
                            // entry are present.
                            if (response.getData().getIdImg() != null
                                    && response.getData().getIdImg().getSfz_front() != null) {
                                if (!TextUtils.isEmpty(response.getData().getIdImg().getSfz_front().getUrl())) {
                                    Glide.with(AuthenTicateActivity.this).load(response.getData().getIdImg().getSfz_front().getUrl()).into(ivIdcardFont);
                                    // Keeping the server URL lets submit pass without retaking a
                                    // photo that was already uploaded.
                                    zmurl = response.getData().getIdImg().getSfz_front().getUrl();
                                }
                                if (!TextUtils.isEmpty(response.getData().getIdImg().getSfz_back().getUrl())) {
                                    Glide.with(AuthenTicateActivity.this).load(response.getData().getIdImg().getSfz_back().getUrl()).into(ivIdcardBack);
                                    fmurl = response.getData().getIdImg().getSfz_back().getUrl();
                                }
                                if (!TextUtils.isEmpty(response.getData().getIdImg().getFace().getUrl())) {
                                    Glide.with(AuthenTicateActivity.this).load(response.getData().getIdImg().getFace().getUrl()).into(ivIdcardHold);
                                    scurl = response.getData().getIdImg().getFace().getUrl();
                                }
                            }

                            // The base info fields are filled whether or not an ID image was saved.
                            if (!TextUtils.isEmpty(response.getData().getBaseInfo().getName())) {
                                etBaseinfoName.setText(response.getData().getBaseInfo().getName());
                            }
                            if (!TextUtils.isEmpty(response.getData().getBaseInfo().getSfz())) {
                                etBaseinfoSfz.setText(response.getData().getBaseInfo().getSfz());
                            }
                            if (!TextUtils.isEmpty(response.getData().getBaseInfo().getBank())) {
                                etAuthenticateNameCard.setText(response.getData().getBaseInfo().getBank());
                            }
                            if (!TextUtils.isEmpty(response.getData().getBaseInfo().getBank_name())) {
                                txtBack.setText(response.getData().getBaseInfo().getBank_name());
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");

            }
        });
        // The request joins the app-wide Volley queue. Volley delivers replies on the main thread,
        // so the listeners update views directly.
        MyApp.volleyQueue.add(gsonRequest);
    }

    /**
     * ButterKnife sends clicks from these five views here. Each photo view opens the camera with
     * its own request code, so the result can be matched to its slot.
     */
    @OnClick({R.id.iv_idcard_font, R.id.iv_idcard_back, R.id.iv_idcard_hold, R.id.btn_idcard_submit, R.id.back_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_idcard_font:
                openCamer(sfz_zm);
                break;
            case R.id.iv_idcard_back:
                openCamer(sfz_fm);
                break;
            case R.id.iv_idcard_hold:
                openCamer(sfz_sc);
                break;
            case R.id.back_view:
                backsel();
                break;
            case R.id.btn_idcard_submit:
                submit();
                break;
        }
    }

    /**
     * Builds a bottom sheet with one item per configured bank, using the bank name as both label
     * and tag. A tap closes the sheet and records the tag. With an empty bank list the sheet shows
     * no items.
     */
    void backsel() {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);

        List<String> cservicelist = new ArrayList<>();
        // The bank list is read from the global config each time the sheet opens, not cached here.
        List<appconfig.DataBean.BankListBean> banklist = GlobalConfig.get_config().getData().getBank_list();

        for (int i = 0; i < banklist.size(); i++) {
            builder.addItem(banklist.get(i).getBank_name(), banklist.get(i).getBank_name());
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {

                        dialog.dismiss();

                        txtBack.setText(tag);
                        back_sel = true;
                        back_name = tag;
                    }
                })
                .build()
                .show();
    }

    /**
     * Asks for camera and storage permission through Acp. Once both are granted, it creates a new
     * cache file and wraps it in a content URI from this app's FileProvider, using the package
     * name plus ".FileProvider" as the authority. It then starts the capture intent with that URI
     * as output and type as the request code. If permission is denied, nothing happens.
     */
    private void openCamer(int type) {
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).setDeniedMessage("相机权限已关闭,如需开启,请点击" + "\"" + "立即开启" + "\"").setDeniedSettingBtn("使用此功能需要相机权限!").setDeniedCloseBtn("关闭").setRationalBtn("确定").setRationalMessage("使用此功能需要相机权限!")
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                file = createImageFile(getTime() + ".png");
                Uri file_uri_png = FileProvider.getUriForFile(AuthenTicateActivity.this, getPackageName() + ".FileProvider", file);

                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // A content URI from this app's provider can be opened only by apps granted
                // access. Each activity that can handle the capture intent gets read and write
                // rights, so whichever camera the user picks can write the photo.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, file_uri_png, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                grantUriPermission(getPackageName(), file_uri_png, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, file_uri_png);
                startActivityForResult(takePictureIntent, type);

            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
    }

    /**
     * Returns the current time in milliseconds as decimal digits, used as a unique file name. For
     * example, 1234567890123 becomes "1234567890123.png".
     */
    public String getTime() {

        Date date = new Date();
        long time = date.getTime();

        return String.valueOf(time);
    }


    @Override
    public File createImageFile(String filename) {
        File imagePath = new File(getCacheDir(), "images");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }

        return new File(imagePath, filename);
    }

    /**
     * The three branches differ only in the target view and the slot code. Any result other than
     * RESULT_OK, such as a cancel, changes nothing, so the slot keeps its earlier preview and URL.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview shows the local file at once, but zmurl changes only after the upload
        // succeeds. Submitting before that still sends the previous URL, or is rejected if there
        // was none; a failed upload shows a message.
        if (requestCode == sfz_zm && resultCode == Activity.RESULT_OK) {
            Glide.with(this)
                    .load(file.getPath())
                    .into(ivIdcardFont);


            // The screen size caps the decoded bitmap, so a full-resolution camera photo is not
            // fully loaded into memory before encoding.
            int width = QMUIDisplayHelper.getScreenWidth(this);
            int maxheight = QMUIDisplayHelper.getScreenHeight(this);

            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(file, width, maxheight);

            String base64 = Bitmap2StrByBase64(bitmap);
            // The bitmap is used only for encoding, since Glide loads the preview from the file,
            // so recycling it right after encoding frees its pixels early.
            bitmap.recycle();
            updatePic(base64, sfz_zm);

        } else if (requestCode == sfz_fm && resultCode == Activity.RESULT_OK) {
            Glide.with(this)
                    .load(file.getPath())
                    .into(ivIdcardBack);


            int width = QMUIDisplayHelper.getScreenWidth(this);
            int maxheight = QMUIDisplayHelper.getScreenHeight(this);


            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(file, width, maxheight);

            String base64 = Bitmap2StrByBase64(bitmap);
            bitmap.recycle();
            // Same path as the front slot, but for the back of the card.
            updatePic(base64, sfz_fm);
        } else if (requestCode == sfz_sc && resultCode == Activity.RESULT_OK) {
            Glide.with(this)
                    .load(file.getPath())
                    .into(ivIdcardHold);

            int width = QMUIDisplayHelper.getScreenWidth(this);
            int maxheight = QMUIDisplayHelper.getScreenHeight(this);


            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(file, width, maxheight);

            String base64 = Bitmap2StrByBase64(bitmap);
            bitmap.recycle();
            // Same path again, for the hand-held photo.
            updatePic(base64, sfz_sc);
        }
    }

    /**
     * Builds decode options that shrink by inSampleSize on each side. For example, 4 gives a
     * quarter of the width and height, which is one sixteenth of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }


    /**
     * Posts the base64 image along with the logged-in user's access token to v1/upload, showing a
     * progress message. On success, the returned URL goes into the slot named by imgtype; on
     * rejection, the server's message is shown.
     */
    void updatePic(String imageBase64, final int imgtype) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("base64", imageBase64);
        params.put("type", "image/jpeg");
        params.put("access_token", GlobalConfig.getUser().getAccess_token());

        newGsonRequest request = new newGsonRequest<image_load>(this,
                "v1/upload", image_load.class, params,
                "正在上传,请稍后", new Response.Listener<image_load>() {
            @Override
            public void onResponse(image_load response) {
                if (response.isSuccess()) {
                    // imgtype is fixed when the request is built, so uploads for different slots
                    // that finish in any order each write only their own field.
                    if (imgtype == sfz_zm) {
                        zmurl = response.getData().getUrl();
                    }
                    if (imgtype == sfz_fm) {
                        fmurl = response.getData().getUrl();
                    }
                    if (imgtype == sfz_sc) {
                        scurl = response.getData().getUrl();
                    }
                } else {
                    dialogShow(response.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            // On a network failure the slot URL stays as it was, as on a rejection.
            @Override
            public void onErrorResponse(VolleyError error) {
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(request);
    }

    /**
     * Checks fields in a fixed order: front, back, hand-held photo, name, then ID number. It stops
     * at the first missing one with a dialog. Name and ID number are trimmed, so a value of only
     * spaces counts as empty.
     */
    void submit() {
        if (TextUtils.isEmpty(zmurl)) {
            dialogShow("请上传正面身份证照片!");
            return;
        }

        if (TextUtils.isEmpty(fmurl)) {
            dialogShow("请上传反面身份证照片!");
            return;
        }

        if (TextUtils.isEmpty(scurl)) {
            dialogShow("请上传手持身份证照片!");
            return;
        }

        String name = etBaseinfoName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            dialogShow("请输入姓名!");
            return;
        }
        String sfz = etBaseinfoSfz.getText().toString().trim();
        if (TextUtils.isEmpty(sfz)) {
            dialogShow("请输入身份证号！");
            return;
        }

        // Only the three URLs, the name and the ID number are sent; the bank fields shown on
        // screen are not part of this request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sfz_front", zmurl);
        params.put("sfz_back", fmurl);
        params.put("face", scurl);
        params.put("name", name);
        params.put("sfz", sfz);

        newGsonRequest request = new newGsonRequest<Baseresponse>(this,
                "v1/app_idcard", Baseresponse.class, params,
                new Response.Listener<Baseresponse>() {
                    @Override
                    public void onResponse(Baseresponse response) {
                        if (response.isSuccess()) {
                            // On success the screen finishes right after the dialog call, so the
                            // user returns to the previous screen.
                            dialogShow("提交成功");
                            finish();
                        } else {
                            dialogShow(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves all fields as they are, so the user can submit again.
                dialogShow("系统错误");
            }
        });
        MyApp.volleyQueue.add(request);
    }
}
