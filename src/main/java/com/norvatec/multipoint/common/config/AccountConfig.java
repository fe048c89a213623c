/*
 * Keeps per-account settings in a named SharedPreferences file held in static fields, so init must
 * run before any getter or saver. init compares the version stored under "version" with nowVersion
 * and, when the stored one is lower, calls the listener and then stores the new version. The
 * Application overload passes a listener that clears all settings while keeping the version.
 */
package com.norvatec.multipoint.common.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class AccountConfig {
    private static SharedPreferences sp;
    private static int version;

    private AccountConfig(){}

    public static void init(Context context, String name, int nowVersion, OnConfigListener callback){
        version = nowVersion;

        // 获取存储的配置
        AccountConfig.sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // 获取保存后的版本号
        int savedVersion = sp.getInt(Key.KEY_OPT_VERSION.value, 0);
        if (savedVersion < nowVersion) {
            // 回调通知有更新
            if (callback != null) {
                callback.onUpgrade(savedVersion, nowVersion);
            }
            // 保存升级后当前版本号
            edit.putInt(Key.KEY_OPT_VERSION.value, nowVersion).apply();
        }
    }

    public static void init(Application context, String name, int nowVersion) {
        // clear runs inside the callback before init writes the version, and clear itself writes
        // the version back as well.
        init(context, name, nowVersion, (oldVersion, newVersion) -> clear());
    }

    public static void saveExtra(Key key, String json) {
        sp.edit().putString(key.value, json).apply();
    }

    public static String getExtra(Key key) {
        return sp.getString(key.value, "");
    }

    public static String getExtra(Key key, String $default) {
        return sp.getString(key.value, $default);
    }

    public static String getString(Key key, String $default) {
        return sp.getString(key.value, $default);
    }

    public static void saveFloatExtra(Key key, float value) {
        sp.edit().putFloat(key.value, value).apply();
    }

    public static float getFloatExtra(Key key, float $default) {
        return sp.getFloat(key.value, $default);
    }

    public static void saveBooleanExtra(Key key, boolean value) {
        sp.edit().putBoolean(key.value, value).apply();
    }

    public static boolean getBooleanExtra(Key key, boolean $default) {
        return sp.getBoolean(key.value, $default);
    }

    /**
     * The suffix is appended to the key name, so key opt with 42 becomes "opt42"; a null suffix
     * becomes "optnull".
     */
    public static void saveBooleanExtra(Key key, Long surfix, boolean value) {
        sp.edit().putBoolean(key.value + surfix, value).apply();
    }

    public static boolean getBooleanExtra(Key key, Long surfix, boolean $default) {
        return sp.getBoolean(key.value + surfix, $default);
    }


    public static void saveLongExtra(Key key, long value) {
        sp.edit().putLong(key.value, value).apply();
    }

    public static long getLongExtra(Key key, long $default) {
        return sp.getLong(key.value, $default);
    }

    /**
     * Wipes every key, then writes the version back so the next init with the same version does
     * not see an upgrade. Does nothing before init.
     */
    public static void clear() {
        if (sp != null) {
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.putInt(Key.KEY_OPT_VERSION.value, version).apply();
        }
    }

    /**
     * 当前用户各配置
     */
    public enum Key {
        /**
         * Stored under "version"; every other constant uses its own enum name as the key.
         */
        KEY_OPT_VERSION("version"),
        opt,
        account,
        filter_clinic,
        default_clinic,
        sonAccount
        ;

        String value;

        Key(String value) {
            this.value = value;
        }

        Key(){
            this.value = name();
        }

        public String getValue() {
            return value;
        }
    }

    public interface OnConfigListener{
        void onUpgrade(int oldVersion, int currentVersion);
    }
}
