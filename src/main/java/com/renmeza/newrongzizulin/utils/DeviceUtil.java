/*
 * Reports the phone's identity: brand and model straight from Build, and an id from the telephony
 * service with ANDROID_ID as the fallback.
 */
package com.renmeza.newrongzizulin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone's brand, model and IMEI.
 */
public class DeviceUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * The IMEI (the caller has asked for READ_PHONE_STATE). When the system gives none, or refuses
     * it, the ANDROID_ID stands in.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Stays null when there is no telephony service, when getDeviceId gives nothing, or when
        // the permission is refused.
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        }
        // isEmpty covers both null and "", so either case falls back; the result can still be null
        // if that setting is absent too.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
