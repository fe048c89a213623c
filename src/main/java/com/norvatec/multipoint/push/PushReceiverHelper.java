/*
 * Turns a push notification's content string into the screen that MainActivity opens. The content
 * is read as a JSON object whose contentType picks the target. An action type follows a URI
 * through SchemeHelper, an order-incoming type opens the incoming list, and a rent-order type
 * opens the order list with an optional dentist id. Empty content, a missing or unknown type, an
 * action without a URI, and a parse error all fall back to starting MainActivity with an empty
 * SchemeData.
 */
package com.norvatec.multipoint.push;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norvatec.multipoint.common.SchemeData;
import com.norvatec.multipoint.common.SchemeHelper;
import com.norvatec.multipoint.ui.MainActivity;
import com.norvatec.multipoint.utils.LogUtils;

import org.json.JSONObject;

/**
 * Description：推送消息处理帮助类
 */

public class PushReceiverHelper {

    /**
     * 消息的类型，用于客户端区分内容
     */
    public static final String KEY_CONTENT_TYPE = "contentType";
    /**
     * 消息的类型，action:按 android_action 跳转
     */
    public static final String CONTENT_TYPE_ACTION = "multiPoint";
    /**
     * 消息的类型，dentist
     */
    public static final String CONTENT_TYPE_DENTIST = "multiPointDentist";

    /**
     * 坐诊信息
     */
    public static final String CONTENT_TYPE_DENTIST_ORDER = "multiPointDentistIncoming";

    /**
     * 预约通过/拒绝
     */
    public static final String CONTENT_TYPE_RENT_BOOK_CONFIRM = "multiPointRentOrder";


    /**
     * 医生id
     */
    public static final String KEY_DENTIST_ID = "multiPointDentistId";


    private PushReceiverHelper() {
    }

    /**
     * 点击通知栏的通知显示结果
     */
    public static void onNotificationMessageClicked(Context context, String content) {
        LogUtils.d("onNotificationMessageClicked:" + content);
        // Empty or null content skips JSON parsing and opens the default screen.
        if (TextUtils.isEmpty(content)) {
            MainActivity.start(context, new SchemeData());
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has(KEY_CONTENT_TYPE)) {
                //这里根据内容类型进行不同的处理
                String type = jsonObject.getString(KEY_CONTENT_TYPE);
                switch (type) {
                    case CONTENT_TYPE_ACTION:
                        // Without android_action, the break leads to the default start at the end.
                        if (jsonObject.has("android_action")) {
                            // The URI is turned into SchemeData by SchemeHelper.processScheme,
                            // which decides the tab and route.
                            Uri uri = Uri.parse(jsonObject.getString("android_action"));
                            MainActivity.start(context, SchemeHelper.processScheme(uri));
                            return;
                        }
                        break;
                    case CONTENT_TYPE_DENTIST_ORDER: {
                        SchemeData data = new SchemeData();
                        data.setMainTab("ucenter");
                        data.setRoute("incoming_list");
                        data.setNeedLogin(true);
                        MainActivity.start(context, data);
                    }
                    // The returns after each block stop the default start from opening a second
                    // screen.
                    return;
                    case CONTENT_TYPE_RENT_BOOK_CONFIRM: {
                        SchemeData data = new SchemeData();
                        data.setMainTab("ucenter");
                        data.setRoute("order_list");
                        if (jsonObject.has(KEY_DENTIST_ID)) {
                            // The id is read as a string and passed with type int and key uid; for
                            // example, multiPointDentistId "12" gives the extra int, uid, "12".
                            data.addExtra("int", "uid", jsonObject.getString(KEY_DENTIST_ID));
                        }
                        data.setNeedLogin(true);
                        MainActivity.start(context, data);
                    }
                    return;
                    // The plain dentist type has no route of its own and gets the default screen.
                    case CONTENT_TYPE_DENTIST:
                    default:

                        break;
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a non-string contentType lands here, and the default start below
            // still runs.
            e.printStackTrace();
        }
        MainActivity.start(context, new SchemeData());
    }


    /**
     * Only logs the content; an arriving notification triggers no navigation.
     */
    public static void onNotificationMessageArrived(Context context, String title, String description, String content) {
        LogUtils.d("onNotificationMessageArrived:" + content);
    }
}
