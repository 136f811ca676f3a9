package com.bratebex.yaokongqi.utils.okhttp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bratebex.yaokongqi.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CallBackWithUiTest {
    private int delivered;

    private CallBackWithUi callback(Activity activity) {
        return new CallBackWithUi(activity) {
            @Override
            void onResponseWithUi(Call call, Response response) {
                delivered++;
            }
        };
    }

    @Test
    public void responseReachesOnlyAnActivityThatIsNotFinishing() throws Exception {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CallBackWithUi withActivity = callback(a);
        callback(null).onResponse(null, null);
        withActivity.onResponse(null, null);
        assertEquals(2, delivered);
        a.finish();
        withActivity.onResponse(null, null);
        callback(null).onResponse(null, null);
        assertEquals(3, delivered);
    }
}
