package com.norvatec.multipoint.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client for plain HTTP calls outside the server API.
 */
public class NetHelper {
    private static volatile NetHelper instance;
    private final OkHttpClient client = new OkHttpClient();

    private NetHelper() {
    }

    public static NetHelper getInstance() {
        if (instance == null) {
            synchronized (NetHelper.class) {
                if (instance == null) {
                    instance = new NetHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Blocking GET; the caller reads and closes the body.
     */
    public Response get(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
