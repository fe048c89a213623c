/*
 * Turns an app deep-link Uri into a SchemeData holding a route (the Uri host), a main tab, a login
 * flag and typed extras, then turns that SchemeData into an Intent aimed at the Activity
 * registered for the route, or into a Bundle. processScheme does the parsing; buildIntent and
 * buildBundle each convert every extra through value(), which maps a type name to a boxed value.
 * Routes resolve through the static classMap.
 */
package com.norvatec.multipoint.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvatec.multipoint.ui.income.summary.IncomingSummaryActivity;
import com.norvatec.multipoint.ui.order.OrderListActivity;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.google.Optional;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SchemeHelper {
    // Uri app_scheme://order_list/?mainTab=1&login=1&extra=Long,id,520;String,name,demo
    // 第一位是路由地址,必传 String
    public static final String CLASS_ORDER_LIST = "order_list";
    public static final String CLASS_INCOMING_LIST = "incoming_list";
    public static final String CLASS_WEB_VIEW = "webview";
    private static final String KEY_SCHEME_DATA = "scheme_data";
    private static final String SCHEME_NAME = "app_scheme";

    /**
     * Only two routes are registered here, so getClassByRoute returns null for any other host,
     * including CLASS_WEB_VIEW.
     */
    private static Map<String, Class> classMap = new HashMap<String, Class>() {{
        put(CLASS_ORDER_LIST, OrderListActivity.class);
        put(CLASS_INCOMING_LIST, IncomingSummaryActivity.class);
    }};

    private SchemeHelper(){
    }

    public static Class getClassByRoute(String route){
        return classMap.get(route);
    }

    /**
     * Returns null when the Uri is null or has no host, so callers must check before building an
     * Intent.
     */
    public static SchemeData processScheme(Uri data) {
        if (data == null || TextUtils.isEmpty(data.getHost())){
            return null;
        }

        String host = data.getHost();

        SchemeData schemeData = new SchemeData();
        schemeData.setRoute(host); // 路由地址

        // 该业务需要处境的参数
        String mainTab = Optional.fromNullable(data.getQueryParameter("mainTab")).or("default");
        schemeData.setMainTab(mainTab);

        // 登录验证
        String need_login = Optional.fromNullable(data.getQueryParameter("login")).or("1"); // 默认需要登录
        // An absent "login" defaults to "1", giving true; a value StringUtil.isNumber rejects,
        // such as "yes", gives false; a numeric value is true only when it equals 1, so "0" or "2"
        // give false.
        if (!StringUtil.isNumber(need_login)) {
            schemeData.setNeedLogin(false); // 不需要登录
        } else {
            schemeData.setNeedLogin(Integer.parseInt(need_login) == 1);
        }

        // 页面跳转需要用到的参数
        String extra = data.getQueryParameter("extra");
        if (!TextUtils.isEmpty(extra)) {
            // 解析extra,仅支持简单的基础数据类型
            try {
                // For "Long,id,520;String,name,demo" this yields two entries, each split into
                // type, key and value; a two-part entry such as "id,520" gets type "long", and
                // entries with any other part count are dropped. An exception ends the loop, so
                // later entries are lost.
                String[] extras = extra.split(";");
                for (String s : extras) {
                    String[] sp = s.split(",");
                    if (sp.length == 2) {
                        // 用默认的类型(基础数据类型)
                        schemeData.addExtra("long", sp[0], sp[1]);
                    } else if (sp.length == 3) {
                        // 指定数据类型
                        schemeData.addExtra(sp[0], sp[1], sp[2]);
                    }
                }

            } catch (Exception e){
                LogUtils.e(e.getLocalizedMessage(), e);
            }

        }

        return schemeData;

    }

    /**
     * Every type value() knows gives a boxed Serializable; an unknown type gives null, which
     * matches neither branch and is left out. A parse failure skips only that entry.
     */
    public static Bundle buildBundle(SchemeData schemeData) {
        Bundle bundle = new Bundle();

        if (schemeData.getExtra() != null) {
            for (SchemeParam param : schemeData.getExtra()) {
                String key = param.getKey();
                try {
                    Object v = value(param.getType(), param.getValue());

                    if (v instanceof Serializable) {
                        bundle.putSerializable(key, (Serializable) v);
                    } else if (v instanceof Parcelable){
                        bundle.putParcelable(key, (Parcelable) v);
                    }
                } catch (ClassNotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return bundle;
    }

    public static Intent buildIntent(Context context, SchemeData schemeData) {

        // A route missing from classMap passes a null class to the Intent.
        Intent intent = new Intent(context, getClassByRoute(schemeData.getRoute()));

        if (schemeData.getExtra() != null) {
            for (SchemeParam param : schemeData.getExtra()) {
                String key = param.getKey();
                try {
                    Object v = value(param.getType(), param.getValue());
                    // Casting null is legal, so an unknown type still adds the key with a null
                    // value.
                    intent.putExtra(key, (Serializable) v);
                } catch (ClassNotFoundException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return intent;
    }

    private static Object value(String type, String value) throws ClassNotFoundException {

        // Upper-casing makes "long", "Long" and "LONG" match; number parse errors are not caught
        // here and reach the callers, which skip that entry.
        switch (type.toUpperCase()) {
            case "LONG":
                return Long.valueOf(value);
            case "INTEGER":
            case "INT":
                return Integer.valueOf(value);
            case "FLOAT":
                return Float.valueOf(value);
            case "BOOLEAN":
                return Boolean.valueOf(value);
            case "DOUBLE":
                return Double.valueOf(value);
            case "CHAR":
                return value.charAt(0);
            case "STRING":
                return value;
            case "SHORT":
                return Short.valueOf(value);
            default:
                return null;
        }
    }

}
