/*
 * Implements IPushHelper on top of MiPushClient, using the Context given at construction for every
 * call. Registration uses the app id and key from Constant, and both alias calls pass null as the
 * third argument.
 */
package com.norvatec.multipoint.push;

import android.content.Context;

import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.utils.LogUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Description：小米推送帮助类
 */

class MIPushHelper implements IPushHelper {

    private Context context;

    public MIPushHelper(Context context) {
        this.context = context;
    }

    @Override
    public void debug(final boolean isDebug) {
        // Routes Xiaomi SDK logging, including throwables, through LogUtils.d.
        LoggerInterface logger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                LogUtils.d("setTag:" + tag);
            }

            @Override
            public void log(String content, Throwable t) {
                LogUtils.d(content, t);
            }

            @Override
            public void log(String content) {
                LogUtils.d(content);
            }
        };

        // Installs the logger on the SDK for the held context.
        Logger.setLogger(context, logger);
    }

    @Override
    public void setAlias(String alias) {
        MiPushClient.setAlias(context, alias, null);
    }

    @Override
    public void cancelAlias(String alias) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    @Override
    public void startPush() {
        // Registers with Xiaomi push; the outcome arrives later in
        // MIMessageReceiver.onReceiveRegisterResult.
        MiPushClient.registerPush(context, Constant.MI_APP_ID, Constant.MI_APP_KEY);
    }

    @Override
    public void stopPush() {
        MiPushClient.unregisterPush(context);
    }
}
