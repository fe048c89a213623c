/*
 * Receives Xiaomi push callbacks, calls each superclass handler first, and then logs or forwards.
 * Clicked and arrived notifications go to PushReceiverHelper, while pass-through and plain
 * messages are only logged. Command results feed PushHelper's success flag: a failed register
 * marks it false, and a set-alias result sets it true or false. PushHelper.syncAlias later reads
 * that flag to decide whether to resend the last alias.
 */
package com.norvatec.multipoint.push;

import android.content.Context;

import com.norvatec.multipoint.utils.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Description：小米推送消息接收器接口回调类
 */

public class MIMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        LogUtils.d("onReceivePassThroughMessage:" + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        // Only the message content string is passed on; PushReceiverHelper parses it as JSON to
        // pick the screen to open.
        PushReceiverHelper.onNotificationMessageClicked(context, miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        PushReceiverHelper.onNotificationMessageArrived(context, miPushMessage.getTitle(),
                miPushMessage.getDescription(), miPushMessage.getContent());
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);
        LogUtils.d("onReceiveMessage:" + miPushMessage.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        LogUtils.d("onReceiveRegisterResult:" + miPushCommandMessage.toString());
        // Other commands reaching this callback are only logged.
        if ("register".equals(miPushCommandMessage.getCommand())) {
            // A non-zero result code means failure. Success leaves the flag unchanged, because
            // alias success is recorded separately by onCommandResult.
            if (0 != miPushCommandMessage.getResultCode()) {
                PushHelper.getInstance().setStatus(false);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        LogUtils.d("onCommandResult:" + miPushCommandMessage.toString());

        // Only the set-alias command changes the status here; for example, an unset-alias result
        // is just logged.
        if ("set-alias".equals(miPushCommandMessage.getCommand())) {
            // Result code 0 stores true. Any other value stores false, so a later syncAlias call
            // resends the last alias.
            PushHelper.getInstance().setStatus(miPushCommandMessage.getResultCode() == 0);
        }
    }
}
