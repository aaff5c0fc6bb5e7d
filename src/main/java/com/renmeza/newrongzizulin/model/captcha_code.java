/*
 * Builds the encoded data parameter for an SMS code request. Callers set the two public fields,
 * then encode() turns the object into JSON and the JSON into Base64 text.
 */
package com.renmeza.newrongzizulin.model;

import android.util.Base64;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

/**
 * Request for an SMS code: the mobile and what the code is for (check, e.g. "add-order").
 * encode() gives the value of the "data" parameter.
 */
public class captcha_code {

    public String mobile;
    public String check;

    /**
     * Base64 (no line breaks) of this object's JSON, e.g. {"mobile":"138…","check":"add-order"}.
     */
    public String encode() {
        // Gson writes both public fields, and by default leaves a null field out of the JSON.
        String json = new Gson().toJson(this);
        // UTF-8 fixes the byte form, and NO_WRAP keeps the result on one line.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
