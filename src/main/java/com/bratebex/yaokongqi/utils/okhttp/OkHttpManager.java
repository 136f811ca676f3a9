/*
 * Wraps one shared OkHttpClient in a process-wide singleton for blocking form POSTs, and lazily
 * creates a Handler on the main looper for callers that must post work back to the UI thread. Both
 * POST overloads end in the three-argument one. It builds the form body from params, sets each
 * header and executes the call on the calling thread, handing the Response to the caller.
 */
package com.bratebex.yaokongqi.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {
    private static final OkHttpManager INSTANCE = new OkHttpManager();
    private static Handler sMainHandler;

    private final OkHttpClient client = new OkHttpClient();

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling at once still create only one Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * A blocking POST with an empty form body. Must not run on the main thread.
     */
    public Response postBySync(String url) throws IOException {
        // Empty maps mean both loops below add nothing, so the request carries no headers and an
        // empty form.
        Map<String, String> none = Collections.emptyMap();
        return postBySync(url, none, none);
    }

    /**
     * A blocking POST of params as a form body.
     */
    public Response postBySync(String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        // header() replaces any earlier value under the same name; keys of a Map are distinct
        // anyway.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // execute() blocks until the response arrives and throws IOException on a network failure;
        // the caller owns the Response and must close it.
        return client.newCall(request.build()).execute();
    }
}
