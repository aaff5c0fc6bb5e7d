/*
 * Holds one app-wide copy of the config and the session in static fields. MyApp fills the config
 * at start, and newGsonRequest reads the login flag and the user to decide whether to add a token.
 */
package com.renmeza.newrongzizulin.Base;

import com.renmeza.newrongzizulin.model.User;
import com.renmeza.newrongzizulin.model.appconfig;

/**
 * Static session and config holder: the app config loaded at start, the logged-in user and the
 * login flag.
 */
public class GlobalConfig {
    private static appconfig config;
    private static User user;
    /**
     * Set apart from the user, so code that needs a token checks both isLogin and getUser.
     */
    private static boolean login;

    public static appconfig get_config() {
        return config;
    }

    public static void set_config(appconfig cfg) {
        config = cfg;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }

    public static boolean isLogin() {
        return login;
    }

    public static void setLogin(boolean isLogin) {
        login = isLogin;
    }

    /**
     * The config's delay switch; false while no config is loaded.
     */
    public static boolean getyanqi() {
        return config != null && config.getData() != null && config.getData().isYanqi();
    }
}
