package com.norvatec.multipoint.widget;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the one WeChat API object of the app, made and registered by init.
 */
public class WxApi {
    private static final WxApi INSTANCE = new WxApi();
    private IWXAPI mWxApi;

    public static WxApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        mWxApi.registerApp(appId);
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }
}
