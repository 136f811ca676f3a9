/*
 * Checks the ad slots end to end in Robolectric through AppRunner. Each test stores accepted
 * consent and turns on chosen slot flags in SmartPref before the app starts. It then drives taps
 * and back presses and looks for the ad marker text in what is shown. The cases are feed ads mixed
 * into the brand list, the exit interstitial on the first back, slots left off, and the permission
 * request on the home screen.
 */
package com.bratebex.yaokongqi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bratebex.yaokongqi.data.model.DeviceBrand;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdSlotsTest {

    private static AppRunner home(String... slots) {
        // Consent is stored first so the start goes straight to the home screen instead of the
        // policy screen.
        SmartPref.setBoolean(RuntimeEnvironment.getApplication(), SmartPref.KEY_PRIVACY_POLICY, true);
        for (String slot : slots) SmartPref.setBoolean(RuntimeEnvironment.getApplication(), slot, true);
        return AppRunner.start();
    }

    private static String texts(View v) {
        return AppRunner.texts(v.getRootView());
    }

    @Test
    public void feedAdRowsInBrandList() {
        AppRunner app = home(SmartPref.AD_STREAM_CUSTOMIZE_DB_FLOW);
        app.tap(R.id.add);
        app.tapItem(app.top(DeviceTypeActivity.class).findViewById(R.id.grid_view), 0); // TV: 10 brands
        ListView list = app.top(DeviceBrandActivity.class).findViewById(R.id.list_view);
        int n = list.getCount(), last = -1;
        for (int i = 0; i < n; i++) {
            if (((DeviceBrand) list.getItemAtPosition(i)).ttFeedAd == null) continue;
            // The first ad row must sit at position 4 and each later one 4 to 7 rows after the
            // previous; ads at 4, 9, 15 pass, while 4, 7 fails on a gap of 3.
            assertTrue("ad at " + i, last < 0 ? i == 4 : i - last >= 4 && i - last <= 7);
            last = i;
        }
        // More rows than the 10 brands shows that ad rows were inserted among the brands rather
        // than put in their place.
        assertTrue(last >= 4 && n > 10);
        list.setSelection(4);
        idle();
        // getChildAt takes an index among the laid-out children, so the first visible position is
        // subtracted from 4.
        View row = list.getChildAt(4 - list.getFirstVisiblePosition());
        assertTrue(AppRunner.texts(row).contains("广告"));
        touch(row); // the ad takes the tap, the list adds no device
        app.settle();
        // Throws if the tap had opened another screen or left the brand list.
        app.top(DeviceBrandActivity.class);
        // Closing the ad with its × removes that row: the count drops by one and position 4 holds
        // a brand again.
        app.tap(find(row, "×"));
        assertEquals(n - 1, list.getCount());
        assertNull(((DeviceBrand) list.getItemAtPosition(4)).ttFeedAd);
    }

    @Test
    public void exitAdOnFirstBackSecondLeaves() {
        // The home banner slot is also on, so the home grid shows an ad before any back press.
        AppRunner app = home(SmartPref.AD_INTERSTITIAL_EXIT_APP, SmartPref.AD_BANNER_HOME);
        assertTrue(texts(app.top().findViewById(R.id.grid_view)).contains("广告"));
        app.back();
        // The first back shows the exit ad while home stays open; after the ad is closed, the
        // second back empties the stack.
        Dialog ad = AppRunner.latestDialog();
        assertTrue(ad.isShowing() && texts(ad.getWindow().getDecorView()).contains("广告"));
        assertFalse(app.top(MainActivity.class).isFinishing());
        app.tap(find(ad.getWindow().getDecorView(), "×"));
        app.back();
        assertNull(app.top());
    }

    @Test
    public void slotsThatAreOffShowNothing() {
        AppRunner app = home();
        assertFalse(texts(app.top().findViewById(R.id.grid_view)).contains("广告"));
        app.tap(R.id.add);
        app.top(DeviceTypeActivity.class);
        // No dialog has been shown at all so far in this test run.
        assertNull(AppRunner.latestDialog());
        app.back();
        // Turned on while the app runs, the home-to-device-type slot shows its dialog on the next
        // add tap without a restart.
        SmartPref.setBoolean(RuntimeEnvironment.getApplication(), SmartPref.AD_INTERSTITIAL_HOME2DT, true);
        app.tap(R.id.add);
        Dialog ad = AppRunner.latestDialog();
        assertTrue(ad.isShowing() && texts(ad.getWindow().getDecorView()).contains("广告"));
        app.tap(find(ad.getWindow().getDecorView(), "×"));
        app.back();
        app.top(MainActivity.class);
        app.back(); // exit slot off: leaves at once
        assertNull(app.top());
        // Still the same dialog, so leaving the app showed no new one.
        assertSame(ad, AppRunner.latestDialog());
    }

    @Test
    public void homeAsksForThePermissionsNotGranted() {
        // The first start requests permissions that include CAMERA; once all of them are granted,
        // a fresh start requests none.
        String[] asked = shadowOf(home().top()).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        assertNull(shadowOf(AppRunner.start().top()).getLastRequestedPermission());
    }

    private static void idle() {
        // Running a second of the main looper lets posted work and delayed layout finish before
        // the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger's tap at the middle of the view, sent through its window. */
    private static void touch(View v) {
        idle();
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // The centre in window coordinates is the location plus half the size; a view at (0, 400)
        // sized 720 by 120 is touched at (360, 460).
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and the up comes 50 ms later, well short of a long press.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static View find(View v, String text) {
        // Depth-first search by exact text; contentEquals compares a styled CharSequence by its
        // characters, the first match in child order wins, and null means no match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
