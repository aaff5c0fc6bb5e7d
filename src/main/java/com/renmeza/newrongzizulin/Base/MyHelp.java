package com.renmeza.newrongzizulin.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.renmeza.newrongzizulin.R;

/**
 * Static helpers and constants: server addresses, app name and version, and the short tip dialog.
 */
public class MyHelp {
    public static final String BaseWebUrl = "http://127.0.0.1:8080/";
    public static final String Sougua = BaseWebUrl + "index/sougua.html";
    public static final String APP_VERSION = "1.0";
    public static final int get_type = Request.Method.GET;

    private static String baseUrl;

    /**
     * The API base URL is a setting (string resource base_url), ending in "api/". A null context
     * (a fragment not yet attached, as when ViewPager makes it visible) gets the value read before.
     */
    public static String getBaseUrl(Context context) {
        if (context != null) {
            baseUrl = context.getString(R.string.base_url);
        }
        return baseUrl;
    }

    public static String getAppname() {
        return "newrongzizulin";
    }

    /**
     * Shows msg in a tip dialog that dismisses itself after 1.5 s. Nothing is shown for an
     * Activity that is finishing or gone.
     */
    public static void dialogShow(final Context context, String msg) {
        if (context == null || context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, 1500);
    }
}
