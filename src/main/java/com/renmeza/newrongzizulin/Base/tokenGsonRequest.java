/*
 * POSTs to a full URL, sending the params unchanged as a form body. The parsing, the app-name
 * header and the delivery are inherited from newGsonRequest.
 */
package com.renmeza.newrongzizulin.Base;

import android.content.Context;

import com.android.volley.Response;

import java.util.Map;

/**
 * Volley POST to an absolute URL (the data-collection service), params sent as a form, the JSON
 * answer parsed with Gson into cls. No base URL and no app token are added.
 */
public class tokenGsonRequest<T> extends newGsonRequest<T> {

    public tokenGsonRequest(Context ctx, String url, Class<T> cls, Map<String, String> params,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Calls the package-private constructor directly, which skips the base URL and withToken.
        super(Method.POST, url, cls, params, listener, errorListener);
    }
}
