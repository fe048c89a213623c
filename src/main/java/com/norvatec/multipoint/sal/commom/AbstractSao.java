package com.norvatec.multipoint.sal.commom;

import com.norvatec.multipoint.data.bean.Operator;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of every server call: posts a JSON body and answers the response body as text.
 */
public abstract class AbstractSao {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The logged-in UC user, or null before login.
     */
    private static volatile Operator operator;

    public static void setOperator(Operator operator) {
        AbstractSao.operator = operator;
    }

    /**
     * With identity set and a logged-in operator, the operator id goes along in the X-Opt-Id
     * header. A status outside 2xx throws, so the body returned is always the server's answer.
     */
    protected String postRequest(String url, String body, boolean identity) throws Exception {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, body));
        Operator current = operator;
        if (identity && current != null && current.getOptId() != null) {
            builder.header("X-Opt-Id", String.valueOf(current.getOptId()));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("服务器错误(" + response.code() + ")");
            }
            return response.body().string();
        }
    }
}
