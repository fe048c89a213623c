/*
 * Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is not served by any registry): no push
 * service is reached and nothing leaves the device. Registration and aliases are kept in memory
 * here, and each command is answered, as the service would, with result code 0 through the app's
 * own PushMessageReceiver (the one declared for com.xiaomi.mipush.RECEIVE_MESSAGE), posted to the
 * main thread.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    private static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    private static String regId;
    private static final Set<String> aliases = new LinkedHashSet<>();

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            regId = UUID.randomUUID().toString();
        }
        answer(context, "register", regId);
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregister " + regId);
        regId = null;
        aliases.clear();
    }

    public static void setAlias(Context context, String alias, String category) {
        aliases.add(alias);
        answer(context, "set-alias", alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
        answer(context, "unset-alias", alias);
    }

    /**
     * The aliases this device holds now.
     */
    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    private static void answer(Context context, final String command, String argument) {
        Logger.log(command + " " + argument);
        final Context appContext = context.getApplicationContext();
        final PushMessageReceiver receiver = findReceiver(appContext);
        if (receiver == null) {
            return;
        }
        final MiPushCommandMessage message = new MiPushCommandMessage(command, 0,
                Collections.singletonList(argument));
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("register".equals(command)) {
                receiver.onReceiveRegisterResult(appContext, message);
            } else {
                receiver.onCommandResult(appContext, message);
            }
        });
    }

    private static PushMessageReceiver findReceiver(Context context) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                Object receiver = context.getClassLoader().loadClass(info.activityInfo.name)
                        .getDeclaredConstructor().newInstance();
                if (receiver instanceof PushMessageReceiver) {
                    return (PushMessageReceiver) receiver;
                }
            } catch (ReflectiveOperationException e) {
                Logger.log("no receiver " + info.activityInfo.name + ": " + e);
            }
        }
        return null;
    }
}
