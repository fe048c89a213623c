package com.norvatec.multipoint;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.norvatec.multipoint.common.AccountHelper;
import com.norvatec.multipoint.common.config.AccountConfig;
import com.norvatec.multipoint.common.config.AppConfig;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.push.PushHelper;
import com.norvatec.multipoint.sal.commom.AbstractSao;

import java.io.File;
import java.util.LinkedList;

/**
 * Starts the configs and push, restores a stored login, and keeps the stack of open activities
 * for the pop helpers.
 */
public class App extends Application {
    /**
     * Version of the stored configs; raising it clears them on the next start.
     */
    private static final int CONFIG_VERSION = 1;

    private static App instance;
    /**
     * Open activities, oldest first.
     */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityStack());
        AppConfig.init(this, "app_config", CONFIG_VERSION);
        AccountConfig.init(this, "account_config", CONFIG_VERSION);
        PushHelper.getInstance().init(this);

        AccountHelper helper = AccountHelper.getInstance();
        if (helper.getOperator() != null) {
            updateNetConfig(helper.getOperator());
        }
        if (helper.hasLogin()) {
            updateThirdPart(helper.getAccount());
        }
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Cache folder for upload progress records.
     */
    public static String getHttpCacheFolder() {
        File base = instance.getExternalCacheDir();
        return folder(base != null ? base : instance.getCacheDir(), "http");
    }

    /**
     * Download folder for update APKs, shared with the installer through the FileProvider.
     */
    public static String getAPKFolder() {
        File base = instance.getExternalFilesDir(null);
        return folder(base != null ? base : instance.getFilesDir(), "apk");
    }

    private static String folder(File base, String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Hands the logged-in UC user to the network layer; null detaches it.
     */
    public static void updateNetConfig(Operator operator) {
        AbstractSao.setOperator(operator);
    }

    /**
     * Binds push messages to the dentist: the alias is the dentist id, the id push contents carry.
     */
    public static void updateThirdPart(Dentist dentist) {
        PushHelper.getInstance().setAlias(String.valueOf(dentist.getId()));
    }

    public static void clearAllActivity() {
        popActivity(Integer.MAX_VALUE);
    }

    /**
     * Finishes the activities above the newest one of activityClass, so it comes to the front.
     * Without one of that class every activity is finished.
     */
    public static void pop2Activity(Class<?> activityClass) {
        while (!activities.isEmpty() && activities.getLast().getClass() != activityClass) {
            activities.removeLast().finish();
        }
    }

    /**
     * Finishes the newest count activities; one already finishing by itself is not counted.
     */
    public static void popActivity(int count) {
        int popped = 0;
        while (popped < count && !activities.isEmpty()) {
            Activity activity = activities.removeLast();
            if (!activity.isFinishing()) {
                activity.finish();
                popped++;
            }
        }
    }

    private static class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
