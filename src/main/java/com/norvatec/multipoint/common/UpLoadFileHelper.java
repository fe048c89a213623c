/*
 * Uploads local files to Qiniu storage through one shared UploadManager, wrapping each upload in
 * an RxJava Flowable. getToken supplies the upload token, cached in the "config" SharedPreferences
 * with a timestamp and fetched again from the "qiniu/getToken" endpoint when forced, missing or
 * older than three minutes. Both syncFile variants first get a token and then upload with it: the
 * array variant runs uploads one after another, and the single-file variant emits progress.
 */
package com.norvatec.multipoint.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.App;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.utils.LogUtils;
import com.norvatec.multipoint.utils.StringUtil;
import com.norvatec.multipoint.utils.rx.RxException;
import com.norvatec.multipoint.utils.rx.RxUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 上传文件
 */

public class UpLoadFileHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UpLoadFileHelper helper;
    private final UploadManager mUploadManager;
    private final SharedPreferences sp = App.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    /**
     * Holds the token last read from preferences or fetched; getToken overwrites it on each call.
     */
    private String uptoken;

    private UpLoadFileHelper() {
        String cacheFolder = App.getHttpCacheFolder();
        // If FileRecorder cannot be created, recorder stays null and is handed to the builder as
        // it is.
        FileRecorder recorder = null;
        try {
            recorder = new FileRecorder(cacheFolder);
        } catch (Exception e) {
            LogUtils.w(e.getMessage(), e);
        }
        // The record key joins the upload key and the reversed absolute path, e.g. key "a" and
        // file "/x/y.jpg" give "a_._gpj.y/x/".
        final KeyGenerator keyGen = (key, file1) -> key + "_._" + new StringBuffer(file1.getAbsolutePath()).reverse();
        // Every upload goes to the fixed host Constant.QINIU_UP_HOST with useHttps(false).
        final Configuration config = new Configuration.Builder().recorder(recorder, keyGen)
                .zone(new FixedZone(new String[]{Constant.QINIU_UP_HOST})).useHttps(false)
                .build();
        mUploadManager = new UploadManager(config);
    }

    public static UpLoadFileHelper getInstance() {
        if (helper == null) {
            helper = new UpLoadFileHelper();
        }
        return helper;
    }

    public Flowable<String> getToken(boolean isForce) {
        uptoken = sp.getString("uptoken", "");
        long lastUpdate = sp.getLong("lastUpdate", 0);
        // 60 * (1 * 3) * 1000 = 180000 ms, so a token saved more than three minutes ago is fetched
        // again.
        if (isForce || StringUtil.isEmpty(uptoken) || System.currentTimeMillis() - lastUpdate > 60 * (1 * 3) * 1000) {
            return RxUtils.create(emitter -> {
                final String url = String.format(Constant.REQUEST_URL, "qiniu", "getToken");
                QueryResponse<String> response = new QueryApi.Builder<String>().setRequest(null)
                        .setType(new TypeReference<QueryResponse<String>>() {
                        }).execute(url);
                List<String> data = response.getData();
                // Success needs status 200 and at least one data item, the first being the token;
                // the token and the time are saved by two separate apply calls.
                if (response.getStatus() == 200 && data != null && data.size() >= 1) {
                    uptoken = data.get(0);
                    sp.edit().putString("uptoken", uptoken).apply();
                    sp.edit().putLong("lastUpdate", System.currentTimeMillis()).apply();
                    emitter.onNext(uptoken);
                    emitter.onComplete();
                } else {
                    emitter.onError(new RxException(0, "获取token失败"));
                    emitter.onComplete();
                }
            });

        } else {
            // A cached token is emitted at once without a network call.
            return Flowable.just(uptoken);
        }

    }

    /**
     * Emits a single true on success; on failure the message uses index exactly as passed, which
     * syncFile counts from 0.
     */
    public Flowable<Boolean> upload(final int index, final String key, final String filePath, final String uptoken) {
        return RxUtils.create(emitter -> mUploadManager.put(filePath, key, uptoken, (key1, info, res) -> {
            if (info.isOK()) {
                emitter.onNext(true);
            } else {
                emitter.onError(new RxException(-1, "第" + index + "个文件上传失败，请重试"));
            }
            emitter.onComplete();
        }, null));

    }

    /**
     * keys and files are parallel arrays, and keys must hold at least one element with files at
     * least as long. Each flatMap starts the next upload only after the previous one emits true,
     * so the first error stops the rest.
     */
    public Flowable<Boolean> syncFile(final String[] keys, final String[] files) {

        return getToken(false).flatMap(token -> {
            Flowable<Boolean> flow = upload(0, keys[0], files[0], token);
            for (int i = 1; i < keys.length; i++) {
                int index = i;
                String key = keys[index];
                String file = files[index];
                flow = flow.flatMap(v -> upload(index, key, file, token));
            }
            return flow;
        });
    }

    /**
     * Emits the percent values from the UploadOptions progress callback and completes when the
     * upload succeeds.
     */
    public Flowable<Double> syncFile(final String key, final String file) {
        return getToken(false).flatMap(token -> RxUtils.create(emitter -> {
            mUploadManager.put(file, key, token, (key1, info, res) -> {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new RxException(-1, "上传失败，请重试，code:" + info.statusCode));
                }
                emitter.onComplete();
            }, new UploadOptions(null, null, false, (key12, percent) -> emitter.onNext(percent), null));
        }));
    }

}
