/*
 * Every app API call goes through this request type. The public constructors put the base URL
 * before the path and copy the params with a token added. The package-private constructor then
 * decides where the params go: into the URL for GET, or into the form body for any other method.
 * Answers are parsed off the main thread in parseNetworkResponse. Volley then delivers them on the
 * main thread, where the optional loading dialog is dismissed before the listener or the error
 * listener runs.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley request to the app API whose JSON answer is parsed with Gson into cls. The path is
 * relative to MyHelp.getBaseUrl. POST sends params as a form; GET puts them into the query. The
 * logged-in user's access_token is added when params lack it, and every request carries the
 * header app-name.
 */
public class newGsonRequest<T> extends Request<T> {
    private final Class<T> cls;
    /**
     * Always null for GET, so getParams gives Volley no form body to send.
     */
    private final Map<String, String> params;
    private final Response.Listener<T> listener;
    /**
     * Set only by the loadingMsg constructor, so requests without it never show or dismiss a
     * dialog.
     */
    private QMUITipDialog tipDialog;

    /**
     * A POST request.
     */
    public newGsonRequest(Context ctx, String path, Class<T> cls, Map<String, String> params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(ctx, Method.POST, path, cls, params, listener, errorListener);
    }

    /**
     * A POST request with a loading dialog showing loadingMsg until the answer arrives.
     */
    public newGsonRequest(Context ctx, String path, Class<T> cls, Map<String, String> params,
                          String loadingMsg, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        this(ctx, Method.POST, path, cls, params, listener, errorListener);
        // The dialog shows when the request is built, before it is queued, and stays up until
        // delivery.
        tipDialog = new QMUITipDialog.Builder(ctx)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(loadingMsg)
                .create();
        tipDialog.show();
    }

    /**
     * A request with the given method (MyHelp.get_type is GET).
     */
    public newGsonRequest(Context ctx, int method, String path, Class<T> cls,
                          Map<String, String> params, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        // withToken runs before the package-private constructor, so GET requests also carry the
        // token in their query.
        this(method, MyHelp.getBaseUrl(ctx) + path, cls, withToken(params), listener, errorListener);
    }

    newGsonRequest(int method, String url, Class<T> cls, Map<String, String> params,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A super call must come first, so the query is built by a static helper inside it.
        super(method, method == Method.GET ? withQuery(url, params) : url, errorListener);
        this.cls = cls;
        this.params = method == Method.GET ? null : params;
        this.listener = listener;
    }

    /**
     * Works on a copy, so the caller's map is never changed, and null params become an empty map.
     * The token is added only when both the login flag and the user are set, and an access_token
     * already in params is kept.
     */
    private static Map<String, String> withToken(Map<String, String> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        if (GlobalConfig.isLogin() && GlobalConfig.getUser() != null && !map.containsKey("access_token")) {
            map.put("access_token", GlobalConfig.getUser().getAccess_token());
        }
        return map;
    }

    /**
     * Uses '?' before the first pair unless the URL already has one. For example,
     * "v1/zl_guide?type=online" with token t gives "...?type=online&access_token=t". Keys and
     * values are URI-encoded, and a null value becomes an empty string.
     */
    private static String withQuery(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&')
                    .append(Uri.encode(e.getKey())).append('=')
                    .append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("app-name", MyHelp.getAppname());
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to utf-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new Gson().fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure here, such as malformed JSON or a mismatch with cls, reaches the error
            // listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The dialog is dismissed before the listener runs, so the listener can open its own tip
        // dialog at once.
        dismissTip();
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        dismissTip();
        // The superclass passes the error to the error listener only when one was given, so
        // requests built with null just close the dialog.
        super.deliverError(error);
    }

    private void dismissTip() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
