/*
 * Sets up process-wide state when the application starts. It fills the static queue and app
 * reference that every request and getBaseUrl rely on, then fetches the config. Only a parsed
 * config stores it in GlobalConfig, writes the pref and sends the broadcast.
 */
package com.renmeza.newrongzizulin;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.renmeza.newrongzizulin.Base.GlobalConfig;
import com.renmeza.newrongzizulin.Base.MyHelp;
import com.renmeza.newrongzizulin.Base.newGsonRequest;
import com.renmeza.newrongzizulin.model.appconfig;
import com.renmeza.newrongzizulin.utils.SpUtils;

/**
 * Application: makes the shared Volley queue and loads the app config. Once the config is in
 * GlobalConfig it writes pref isSccese and sends the is_pass broadcast that SplashActivity waits
 * for.
 */
public class MyApp extends Application {
    /**
     * Shared by every screen, and set here before any activity is created.
     */
    public static RequestQueue volleyQueue;
    /**
     * Used by MyHelp.getBaseUrl when a caller passes a null context.
     */
    public static MyApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        volleyQueue = Volley.newRequestQueue(this);
        // A GET with null params sent at start. No user is logged in yet, so no token is added,
        // and with a null error listener a failure stores nothing.
        volleyQueue.add(new newGsonRequest<appconfig>(this, MyHelp.get_type, "v1/config", appconfig.class, null,
                new Response.Listener<appconfig>() {
                    @Override
                    public void onResponse(appconfig response) {
                        // The config is stored before the flag and the broadcast, so listeners can
                        // read GlobalConfig as soon as they are told.
                        GlobalConfig.set_config(response);
                        SpUtils.putBoolean(MyApp.this, "isSccese", true);
                        sendBroadcast(new Intent("is_pass"));
                    }
                }, null));
    }
}
