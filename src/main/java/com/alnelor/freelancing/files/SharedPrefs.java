package com.alnelor.freelancing.files;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's one preferences file: caches of server answers and the settings below.
 */
public class SharedPrefs {
    public static final String MENU_ID = "menu_id";
    public static final String DEVICE_ID = "device_id";
    public static final String SAVE_MY_APPS = "save_my_apps";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("freelancing_prefs", Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** Empty when the key is unset. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }
}
