package com.renmeza.newrongzizulin.Base;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Volley POST to an absolute URL (the data-collection service), params sent as a form, the JSON
 * answer parsed with Gson into cls. No base URL and no app token are added.
 */
public class tokenGsonRequest<T> extends Request<T> {
    private final Class<T> cls;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public tokenGsonRequest(Context ctx, String url, Class<T> cls, Map<String, String> params,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.cls = cls;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new Gson().fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
