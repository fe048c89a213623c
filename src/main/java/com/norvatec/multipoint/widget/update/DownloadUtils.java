/*
 * Downloads a URL into the given file and reports progress, success or failure through a
 * ReqCallBack. An empty URL returns at once and no callback ever fires. Otherwise any existing
 * file is deleted first. The response body is then streamed in 2048-byte chunks, with progress
 * reported after each write and success reported only once everything is flushed. All callbacks
 * arrive on OkHttp's worker thread, not the caller's.
 */
package com.norvatec.multipoint.widget.update;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用okhttp下载APK
 */
public class DownloadUtils {

    /**
     * Receives download events; progress gets the cumulative bytes written so far and the total
     * reported by the response body.
     */
    public interface ReqCallBack {
        void successCallBack(String url);

        void failedCallBack(String url, Throwable throwable);

        void progress(long cur, long total);
    }

    public static void downLoadFile(final String fileUrl, final File file, final ReqCallBack callBack) {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        Request request = new Request.Builder().url(fileUrl).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue returns immediately, so this method never blocks and the handlers below run
        // later.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.failedCallBack(fileUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    // OkHttp reports -1 here when the length is unknown, and that value is passed
                    // on to progress unchanged.
                    long total = response.body().contentLength();
                    long current = 0;
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    int length;
                    while ((length = is.read(buf)) != -1) {
                        current += length;
                        fos.write(buf, 0, length);
                        // With a 5000-byte body and full reads, progress is called with 2048, 4096
                        // and then 5000.
                        callBack.progress(current, total);
                    }
                    fos.flush();

                    // Success is signalled only after every chunk has been written and flushed;
                    // the streams are closed afterwards in finally.
                    callBack.successCallBack(fileUrl);
                } catch (IOException e) {
                    callBack.failedCallBack(fileUrl, e);
                } finally {
                    // An error closing the input is swallowed, while an error closing the output
                    // propagates out of onResponse.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }
}
