/*
 * Checks when CallBackWithUi passes a response on to onResponseWithUi. A callback with no activity
 * always passes it on. A callback with an activity passes it on only until that activity is
 * finishing, after which the response is dropped.
 */
package com.bratebex.yaokongqi.utils.okhttp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bratebex.yaokongqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class CallBackWithUiTest {
    /**
     * One counter is shared by every callback made in the test, so it counts all the deliveries
     * together.
     */
    private int delivered;

    /**
     * The subclass sits in the same package because onResponseWithUi is package-private.
     */
    private CallBackWithUi callback(Activity activity) {
        return new CallBackWithUi(activity) {
            @Override
            void onResponseWithUi(Call call, Response response) {
                delivered++;
            }
        };
    }

    /**
     * This is a minimal 200 response with an empty body; the Call argument is passed as null
     * throughout.
     */
    private static Response response() {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(null, "")).build();
    }

    @Test
    public void responseReachesOnlyAnActivityThatIsNotFinishing() throws Exception {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CallBackWithUi withActivity = callback(a);
        callback(null).onResponse(null, response());
        withActivity.onResponse(null, response());
        assertEquals(2, delivered);
        // After finish(), only the callback with no activity still delivers, which takes the count
        // from 2 to 3.
        a.finish();
        withActivity.onResponse(null, response());
        callback(null).onResponse(null, response());
        assertEquals(3, delivered);
    }
}
