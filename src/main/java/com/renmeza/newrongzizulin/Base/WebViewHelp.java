/*
 * Activity base class with helpers for web-backed screens: it makes file paths in a cache
 * subfolder, encodes bitmaps as Base64 PNG text, opens a social share panel, and shows message
 * dialogs described by JSON. share asks for the storage-write permission first, and only builds
 * and opens the share panel once that is granted. onActivityResult forwards every result to
 * UMShareAPI so the share SDK can finish its callbacks. The context field holds this activity for
 * both share and tanchukuang, and the dialog field keeps the builder from the latest tanchukuang
 * call, whose buttons all report to this class's onClick.
 */
package com.renmeza.newrongzizulin.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.renmeza.newrongzizulin.model.Alteraction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public  class WebViewHelp extends AppCompatActivity implements QMUIDialogAction.ActionListener{
    /**
     * The system only calls this two-argument overload for activities declared persistable; a
     * normal launch goes through onCreate(Bundle) instead.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Returns a File inside the "images" folder of the app cache directory, creating the folder
     * first if needed; only the path is made, not the file itself. A name such as "share.png" maps
     * to cacheDir/images/share.png.
     */
    public File createImageFile(String path) {
        File sharePath = new File(getCacheDir(), "images");
        // 这里可以自己改Images为你想要的名字
        if (!sharePath.exists()) {
            sharePath.mkdirs();
        }
        return new File(sharePath, path);
    }

    /**
     * Plain holder pairing latitude and longitude as strings. As a non-static inner class, each
     * instance needs an enclosing WebViewHelp.
     */
    public class locationclass{
        public String latitude;
        public String longitude;
        public locationclass (String latitude,String longitude){
            this.latitude=latitude;
            this.longitude=longitude;
        }
    }
  /**
   * Writes the whole bitmap as PNG into memory and returns its Base64 text. NO_WRAP keeps the
   * output on one line with no newline characters, and since PNG is lossless the quality argument
   * has no effect.
   */
  public   String  Bitmap2StrByBase64(Bitmap bit){
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.PNG,100,bos);//参数100表示不压缩
        byte[] bytes=bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    ///通讯录
    public class lxrnum{
        public  String name;
        public String number;
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMeng share SDK; without this, results from the platform
        // apps would not reach the UMShareListener set in share.
        UMShareAPI.get(WebViewHelp.this).onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Set at construction to this activity, so the listeners in share and tanchukuang can use it
     * as an Activity and as a dialog context.
     */
    Context context = this;
    public void share(final String imageUrl, final String weburl,  final String title, final String content){
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                        .setDeniedMessage("文件权限已关闭,如需开启,请点击\"立即开启\"")
                        .setDeniedSettingBtn("立即开启")
                        .setDeniedCloseBtn("关闭")
                        .setRationalBtn("确定")
                        .setRationalMessage("使用此功能需要文件写入权限")
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // The share panel lists four targets in this order: WeChat chat, WeChat
                        // moments, QQ, Qzone.
                        final SHARE_MEDIA displaylist[] ={SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE };
                        //缩略图可以是resID,byte[],file,UMImage,String网络或者本地( 100 * 100)
                        UMImage thumb=new UMImage(context,imageUrl);
                        UMWeb web=new UMWeb(weburl)  ;
                        web.setTitle(title);
                        web.setThumb(thumb);
                        web.setDescription(content);
                        // context is this Activity, so the cast holds.
                        new ShareAction((Activity) context).withMedia(web).setDisplayList(displaylist).setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Log.d("youmeng","开始了");
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Log.d("youmeng","成功了");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Log.d("youmeng","失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Log.d("youmeng","取消了");
                            }
                        }).open();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }
    public  void  tanchukuang(String data){
        // data must be JSON matching Alteraction. Gson yields null for a JSON null, and then no
        // dialog is shown.
        Alteraction alertDialog=new Gson().fromJson(data,Alteraction.class);
        if (alertDialog!=null){
            dialog=new QMUIDialog.MessageDialogBuilder(context)
                    .setTitle(alertDialog.getTitle())
                    .setMessage(alertDialog.getMessage());
            // Adds one button per entry in getAction(), labelled with that entry's title. All
            // buttons share this activity as listener, so they cannot be told apart except by
            // index.
            for (int i=0;i<alertDialog.getAction().size();i++){
                dialog.addAction(alertDialog.getAction().get(i).getTitle(),WebViewHelp.this);
            }
            dialog.show();
        }
    }

/**
 * Builder from the latest tanchukuang call; each call replaces it.
 */
QMUIDialog.MessageDialogBuilder  dialog;
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // Every button, whatever its index, only closes the dialog.
        dialog.dismiss();
    }
}
