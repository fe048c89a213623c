/*
 * A process-wide facade over the push provider that remembers the last alias and whether setting
 * it succeeded. init must run before any other method, since every call delegates to the
 * MIPushHelper that init creates. MIMessageReceiver reports results through setStatus, and
 * syncAlias resends lastAlias while the status is false.
 */
package com.norvatec.multipoint.push;

import android.content.Context;

import com.norvatec.multipoint.utils.LogUtils;

/**
 * Description：推送帮助类，设置别名
 */

public class PushHelper implements IPushHelper {

    private String lastAlias;
    private IPushHelper mPushHelper;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile PushHelper instance;
    //null 初始状态 true 成功 false 失败
    private Boolean isSuccess = null;

    private PushHelper() {
    }

    /**
     * 获取单例
     */
    public static PushHelper getInstance() {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the delegate; the given context is kept by MIPushHelper for all later SDK
     * calls.
     */
    public void init(Context context) {
        mPushHelper = new MIPushHelper(context);
    }

    @Override
    public void debug(final boolean isDebug) {
        mPushHelper.debug(isDebug);
    }

    @Override
    public void setAlias(final String alias) {
        lastAlias = alias;
        // Marks the alias as failed until a successful set-alias result arrives, so a syncAlias
        // call made in between resends it.
        isSuccess = false;
        // Registration is started before the alias is set, so the alias request follows a register
        // request.
        mPushHelper.startPush();
        mPushHelper.setAlias(alias);
        LogUtils.d("setAlias :" + lastAlias);
    }

    @Override
    public void cancelAlias(String alias) {
        // Forgets the remembered alias only when it matches; alias must be non-null here.
        if (alias.equals(lastAlias)) {
            lastAlias = null;
        }
        mPushHelper.cancelAlias(alias);
    }

    /**
     * Unbinds the remembered alias without clearing it, so a later syncAlias can still resend it
     * if the status is false.
     */
    public void cancelAlias() {
        if (lastAlias != null) {
            mPushHelper.cancelAlias(lastAlias);
        }
    }

    @Override
    public void startPush() {
        mPushHelper.startPush();
    }

    @Override
    public void stopPush() {
        mPushHelper.stopPush();
        // Resets to the initial state, so syncAlias does nothing until a new result or setAlias
        // call.
        isSuccess = null;
    }

    /**
     * 别名设置失败时重新设置上次的别名
     */
    public void syncAlias() {
        // Null means no attempt or a stopped push, and true means success; only false triggers a
        // retry.
        if (isSuccess != null && !isSuccess) {
            if (lastAlias != null) {
                LogUtils.d("syncAlias :" + lastAlias);
                mPushHelper.setAlias(lastAlias);
            }
        }
    }

    public void setStatus(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
