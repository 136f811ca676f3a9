/*
 * Adapts an OkHttp Callback so that onResponseWithUi runs only while an optional activity is still
 * alive. Without an activity, every response is passed on. With one, the response is closed unread
 * once the activity is gone or finishing. Failures are ignored unless a subclass overrides
 * onFailure.
 */
package com.bratebex.yaokongqi.utils.okhttp;

import android.app.Activity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class CallBackWithUi implements Callback {
    /**
     * Weak, so that a pending request does not keep the activity in memory.
     */
    private WeakReference<Activity> reference;

    public CallBackWithUi(Activity activity) {
        if (activity != null)
            this.reference = new WeakReference<>(activity);
    }

    public CallBackWithUi() {
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (this.reference == null) {
            onResponseWithUi(call, response);
            return;
        }

        Activity a = this.reference.get();
        if (a == null) {
            response.close();
            return;
        }

        // The response is dropped, and closed, once the activity is collected or finishing. No
        // switch to the main thread happens here.
        if (!a.isFinishing()) {
            onResponseWithUi(call, response);
        } else {
            response.close();
        }
    }

    abstract void onResponseWithUi(Call call, Response response) throws IOException;

}
