/*
 * Tests the privacy consent flow at launch. A first start shows the policy screen with its confirm
 * bar. Accepting stores consent and starts the analytics and ad SDKs, which are seen through their
 * log tags. Declining or going back closes the app without consent, and an enabled splash slot
 * puts a splash screen between acceptance and home. It also checks the settings screen's about
 * page and its read-only policy view, with consent read back from SmartPref under
 * KEY_PRIVACY_POLICY.
 */
package com.bratebex.yaokongqi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static String screen(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    /** Opens the policy on a first start and waits for its text, read on a background thread. */
    private static AppRunner policy() {
        AppRunner app = AppRunner.start();
        // Polls settle until a phrase from the policy text appears; settleUntil fails after 15
        // seconds.
        app.settleUntil(() -> screen(app.top()).contains("万能遥控器"));
        return app;
    }

    private boolean consent() {
        return SmartPref.getBoolean(ctx, SmartPref.KEY_PRIVACY_POLICY, false);
    }

    @Test
    public void firstStartShowsPolicyToConfirm() {
        AppRunner app = policy();
        PrivacyPolicyActivity p = app.top(PrivacyPolicyActivity.class);
        assertEquals(View.VISIBLE, p.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void acceptOpensHomeKeepsConsentAndStartsAnalytics() {
        AppRunner app = policy();
        // No log lines under that tag before acceptance means analytics has not started.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        app.tap(R.id.btn_right);
        assertNotNull(app.top(MainActivity.class).findViewById(R.id.grid_view));
        assertTrue(consent());
        assertFalse(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("TTAdSdk").isEmpty());
        // the next start goes straight home
        assertNotNull(AppRunner.start().top(MainActivity.class).findViewById(R.id.grid_view));
    }

    @Test
    public void declineOrBackClosesAppWithoutConsent() {
        AppRunner app = policy();
        // The left button declines and the activity stack empties; the second policy() starts a
        // new AppRunner to try the back key.
        app.tap(R.id.btn_left);
        assertNull(app.top());
        app = policy();
        app.back();
        assertNull(app.top());
        // Neither decline path stored consent or started analytics.
        assertFalse(consent());
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
    }

    @Test
    public void splashSlotShowsSplashThenCompletesAcceptance() {
        SmartPref.setBoolean(ctx, SmartPref.AD_SPLASH_STARTAPP, true);
        AppRunner app = policy();
        app.tap(R.id.btn_right);
        SplashActivity splash = app.top(SplashActivity.class);
        // With the splash slot on, acceptance opens the splash first, and consent is stored only
        // once the splash is closed with ×.
        assertFalse(consent());
        app.tap(find(splash.getWindow().getDecorView(), "×"));
        assertNotNull(app.top(MainActivity.class).findViewById(R.id.grid_view));
        assertTrue(consent());
    }

    @Test
    public void settingsShowVersionAndReadOnlyPolicy() {
        SmartPref.setBoolean(ctx, SmartPref.KEY_PRIVACY_POLICY, true);
        AppRunner app = AppRunner.start();
        app.tap(R.id.setting);
        app.top(SettingActivity.class);
        app.tap(R.id.about);
        // The about page shows the version name.
        assertTrue(screen(app.top(AboutActivity.class)).contains("1.0.0"));
        app.back();
        app.tap(R.id.privacy_policy);
        PrivacyPolicyActivity p = app.top(PrivacyPolicyActivity.class);
        // Opened from settings the confirm bar is hidden, so the policy can only be read, and back
        // returns to settings.
        assertEquals(View.GONE, p.findViewById(R.id.confirm).getVisibility());
        app.settleUntil(() -> screen(p).contains("万能遥控器"));
        app.back();
        app.top(SettingActivity.class);
    }

    private static View find(View v, String text) {
        // Depth-first search for a TextView whose text equals the given string; null when none
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
