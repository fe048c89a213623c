/*
 * Keeps app-wide settings in a separate SharedPreferences file, with the same init, upgrade
 * callback and clear scheme as AccountConfig. Integers and longs are stored as strings and parsed
 * back, giving null when missing or unparsable, while AppKey values and raw string keys share the
 * same file.
 */
package com.norvatec.multipoint.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存APP运行中最终的一些东西
 */
public class AppConfig {
    private static SharedPreferences sp;
    private static int version;

    private AppConfig(){}

    public static void init(Context context, String name, int nowVersion, OnConfigListener callback){
        version = nowVersion;
        AppConfig.sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = AppConfig.sp.edit();

        // AppKey.version uses the no-arg constructor, so the key is "version".
        int savedVersion = AppConfig.sp.getInt(AppKey.version.value, 0);
        if (savedVersion < nowVersion) {
            // 回调通知有更新
            if (callback != null) {
                callback.onUpgrade(savedVersion, nowVersion);
            }
            // 保存升级后当前版本号
            edit.putInt(AppKey.version.value, nowVersion).apply();
        }
    }

    public static void init(Context context, String name, int nowVersion) {
        init(context, name, nowVersion, (oldVersion, newVersion) -> clear());
    }

    public static void saveStringExtra(AppKey key, String value) {
        sp.edit().putString(key.value, value).apply();
    }

    public static String getStringExtra(AppKey key) {
        return sp.getString(key.value, "");
    }

    /**
     * Raw string keys live in the same file as AppKey entries, so a raw key equal to an enum name
     * reads the same value.
     */
    public static String getExtra(String key) {
        return sp.getString(key, "");
    }

    public static void saveExtra(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key){
        sp.edit().remove(key).apply();
    }

    /**
     * save
     */
    public static void saveIntExtra(AppKey key, Integer value) {
        // Putting a null string in SharedPreferences removes the key, so a later getIntExtra reads
        // "" and returns null.
        if (value == null) {
            saveStringExtra(key, null);
        } else {
            saveStringExtra(key, String.valueOf(value));
        }
    }

    public static void saveLongExtra(AppKey key, Long value) {
        if (value == null) {
            saveStringExtra(key, null);
        } else {
            saveStringExtra(key, String.valueOf(value));
        }
    }

    /**
     * get
     */
    public static Integer getIntExtra(AppKey key) {
        // Stored "12" gives 12; a missing key gives "", and "" or "abc" make valueOf throw, so
        // null is returned.
        String value = getStringExtra(key);
        try{
            return Integer.valueOf(value);
        } catch (Exception e){
            return null;
        }
    }

    public static Long getLongExtra(AppKey key) {
        String value = getStringExtra(key);
        try {
            return Long.valueOf(value);
        } catch (Exception e){
            return null;
        }
    }

    public static void saveBooleanExtra(AppKey key, Boolean value) {
        sp.edit().putBoolean(key.value, value).apply();
    }

    /**
     * Returns false when the key was never saved.
     */
    public static Boolean getBooleanExtra(AppKey key) {
        return sp.getBoolean(key.value, false);
    }

    /**
     * Needs init to have run first, since sp is used directly; the version is written back so the
     * next init sees no upgrade.
     */
    public static void clear(){
        SharedPreferences.Editor edit = sp.edit();
        edit.clear();
        edit.putInt(AppKey.version.value, version).apply();
    }

    /**
     * Tip: 仅限于定义系统级别的key,业务相关见{@link AccountConfig}
     */
    public enum AppKey {
        version,
        deviceId,
        systemInfo,
        lastUsername,
        lastChooseCity,
        skipUpdate,

        agreeFirstPolicy,
        lastPermissionTime,
        ;

        String value;

        AppKey(String value) {
            this.value = value;
        }

        AppKey(){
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
