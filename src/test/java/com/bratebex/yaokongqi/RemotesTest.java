/*
 * Robolectric tests of the remote-control screens. Each test saves a list of added devices (a type
 * id and an IR code asset) into the data preferences, starts the app after consent, and opens a
 * device from the main grid. It then taps keys by their view-id names. The frames the app sends
 * are read back from r.ir and compared with the pattern worked out from the same asset. That
 * pattern is either an NEC frame from userCode plus the key's rawCode, or the file's own
 * comma-separated pattern. Other tests cover which panels each device type shows, the air
 * conditioner's display, limits and saved state, and keys or code files that are missing.
 */
package com.bratebex.yaokongqi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.View.*;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratebex.yaokongqi.data.model.*;
import com.bratebex.yaokongqi.data.model.DeviceType.*;
import com.bratebex.yaokongqi.pref.DataPref;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.activity.*;
import com.bratebex.yaokongqi.utils.GsonUtil;
import com.bratebex.yaokongqi.utils.ir.NecPattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemotesTest {
    /**
     * These navigation keys are shared by the TV and box screens; TV_KEYS ends with them.
     */
    static String NAV = "nav_back_iv nav_exit_iv nav_menu_iv nav_home_iv nav_center nav_left nav_right nav_bottom nav_top power_iv";
    static String TV_KEYS = "n0iv n1iv n2iv n3iv n4iv n5iv n6iv n7iv n8iv n9iv number_like_iv number_back_iv vol_up vol_down"
            + " function_up_right function_down_right power_left_iv vol_close " + NAV;
    /**
     * The order matters: airRemoteShowsAndSavesEachChange expects the state produced by tapping
     * these keys in this sequence.
     */
    static String AC = "power_iv add_iv model_standard reduce_iv model_speed direction_lr direction_ud";
    Application app = RuntimeEnvironment.getApplication();
    AppRunner r;
    /**
     * The list is kept so tests can read a device's UUID, for example to build its saved-state
     * key.
     */
    List<DeviceAdded> devices = new ArrayList<>();

    /** Saves the devices as MainActivity.reSaveData does; starts after consent. */
    void start(Object... tf) {
        // The arguments come in pairs: a device type id, then the path of its code asset.
        for (int i = 0; i < tf.length; i += 2) {
            devices.add(new DeviceAdded(new DeviceBrand(new DeviceType((Integer) tf[i]), (String) tf[i + 1], "d", null), 0));
        }
        SmartPref.setBoolean(app, SmartPref.KEY_PRIVACY_POLICY, true);
        // commit() writes synchronously, so the list is stored before the app starts and reads it.
        app.getSharedPreferences("ir_data_pref", 0).edit()
                .putString(DataPref.KEY_DEVICE_ADDED_LIST_JSON, GsonUtil.getGson().toJson(devices)).commit();
        r = AppRunner.start();
    }

    void open(int p) {
        // Moving the main looper's clock ahead by a second lets delayed work on the main screen
        // run before the grid is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = r.top(MainActivity.class).findViewById(R.id.grid_view);
        grid.performItemClick(grid.getChildAt(p), p, p);
        r.settle();
    }

    <T extends View> T v(String id) {
        // Resolving the id by name at runtime lets tests list keys as plain strings.
        return r.top().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    /** A key's pattern: NEC from a raw file, or an ircode file's own. */
    int[] expected(String file, String key) throws Exception {
        JSONObject o = new JSONObject(new String(app.getAssets().open(file).readAllBytes()));
        String user = o.optString("userCode");
        // A file without userCode keeps ready patterns under "ircode"; a file with one keeps
        // per-key codes under "rawCode".
        var codes = o.getJSONArray(user.isEmpty() ? "ircode" : "rawCode");
        for (int i = 0; ; i++) { // throws past the end: every key has a code
            var c = codes.getJSONObject(i);
            if (!c.getString("keyId").equals(key)) continue;
            // For example, "9000,4500,560" becomes {9000, 4500, 560}.
            if (user.isEmpty()) return Arrays.stream(c.getString("irCode").split(",")).mapToInt(Integer::parseInt).toArray();
            // Integer.decode accepts a "0x" prefix. For userCode 0x40BF, the high byte 0x40 and
            // the low byte 0xBF become the frame's first two bytes.
            int u = Integer.decode(user);
            return NecPattern.buildPattern(u >> 8, u & 0xff, Integer.decode(c.getString("rawCode")));
        }
    }

    void sends(String file, String keys) throws Exception {
        for (String key : keys.split(" ")) {
            // Each key is checked on its own: the tap must send exactly one frame, at 38 kHz, with
            // that key's pattern.
            r.ir.clearTransmissions();
            r.tap(v(key));
            var sent = r.ir.getTransmissions();
            assertEquals(key, 1, sent.size());
            assertEquals(38000, sent.get(0).carrierFrequency);
            assertArrayEquals(key, expected(file, key), sent.get(0).pattern);
        }
    }

    void taps(String keys) {
        for (String key : keys.trim().split(" ")) r.tap(v(key));
    }

    int vis(String id) {
        return v(id).getVisibility();
    }

    String text(String id) {
        return ((TextView) v(id)).getText().toString();
    }

    @Test
    public void tvRemote() throws Exception {
        start(TV.ID, "rawcode/tv_common.json");
        open(0);
        r.top(TVControlActivity.class);
        assertNull(AppRunner.latestDialog()); // the emitter is there: no 设备无红外功能
        sends("rawcode/tv_common.json", TV_KEYS);

        // function_nav and function_123 switch between the navigation pad and the number pad,
        // showing one and hiding the other.
        taps("function_nav");
        assertEquals(VISIBLE, vis("nav_layout"));
        assertEquals(GONE, vis("num_layout"));
        taps("function_123");
        assertEquals(GONE, vis("nav_layout"));
        assertEquals(VISIBLE, vis("num_layout"));

        ImageView nav = v("nav");
        // Pressing a direction puts a highlight drawable on the pad, and releasing it clears the
        // drawable.
        v("nav_top").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull(nav.getDrawable());
        v("nav_top").dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(nav.getDrawable());
    }

    @Test
    public void stbAndProjectorScreens() {
        start(STB.ID, "rawcode/stb_common.json", Pro.ID, "ircode/projection_common.json");
        open(0);
        // The set-top box's number keys use the drawables abc0 to abc9, one per digit.
        for (int i = 0; i < 10; i++) {
            int art = app.getResources().getIdentifier("abc" + i, "drawable", app.getPackageName());
            assertEquals(art, shadowOf(v("n" + i + "iv").getBackground()).getCreatedFromResId());
        }
        r.back();
        open(1);
        r.top(TVControlActivity.class);
        // The projector uses the TV screen, but with the navigation pad, no number pad, and
        // power_left and mute hidden while still taking up space.
        assertEquals(List.of(VISIBLE, GONE, INVISIBLE, INVISIBLE),
                List.of(vis("nav_layout"), vis("num_layout"), vis("power_left"), vis("mute")));
        assertEquals("缩放", text("function_ud_right_tv"));
    }

    @Test
    public void boxRemote() throws Exception {
        start(Box.ID, "ircode/box_common.json");
        open(0);
        // The box sends the navigation keys plus reduce_iv and add_iv.
        sends("ircode/box_common.json", NAV + " reduce_iv add_iv");
    }

    @Test
    public void airRemoteShowsAndSavesEachChange() throws Exception {
        start(Air.ID, "ircode/ac_common.json");
        open(0);
        // A new air conditioner starts off, with its temperature hidden.
        assertEquals("已关机", text("model_display_tv"));
        assertEquals(INVISIBLE, vis("celsius"));
        sends("ircode/ac_common.json", AC); // on, cooling 27, heating 20 → 19, low wind, both swings
        assertEquals("制热模式", text("model_display_tv"));
        assertEquals(VISIBLE, vis("celsius"));
        assertEquals("19", text("celsius"));
        // After model_speed, the wind-speed icon shows the low-wind drawable.
        assertEquals(R.drawable.xiaofeng, shadowOf(v("wind_speed_iv").getBackground()).getCreatedFromResId());
        assertEquals(VISIBLE, vis("windlr_iv"));
        assertEquals(VISIBLE, vis("windud_iv"));

        // Leaving the screen and opening it again shows the saved mode and temperature.
        r.back();
        open(0);
        assertEquals("制热模式", text("model_display_tv"));
        assertEquals("19", text("celsius"));
        taps("model_standard");
        // Switching back to the other mode shows its own temperature, which was kept separately.
        assertEquals("27", text("celsius")); // the cooling one, kept too
    }

    @Test
    public void airLimitsAndPowerOffRule() {
        start(Air.ID, "ircode/ac_common.json");
        AirState near = new AirState(1);
        near.cooling = 29;
        near.heating = 29;
        // The state is saved under a key combined with the device's UUID, so each device keeps its
        // own state.
        String key = DataPref.deviceCombineKey(DataPref.KEY_AIR_STATE, devices.get(0).getUUID());
        DataPref.put(key, GsonUtil.getGson().toJson(near));
        open(0);
        // Starting from 29 in both modes, two add_iv taps stop at 30 in the first mode, and two
        // more do the same in the other mode.
        taps("add_iv add_iv model_standard add_iv add_iv");
        assertEquals("30", text("celsius")); // heating's top
        taps("model_standard");
        assertEquals("30", text("celsius")); // cooling's top
        // Fifteen reduce_iv taps from 30 would reach 15, but the temperature stops at 16; the same
        // happens in the other mode.
        taps("reduce_iv ".repeat(15));
        assertEquals("16", text("celsius"));
        taps("model_standard " + "reduce_iv ".repeat(15));
        assertEquals("16", text("celsius"));

        taps("power_iv");
        String saved = DataPref.getSPUtils().getString(key);
        r.ir.clearTransmissions();
        // While the unit is off, the six other keys each still send a frame, but the saved state
        // stays as it was and the display still shows off.
        taps(AC.replace("power_iv ", ""));
        assertEquals(6, r.ir.getTransmissions().size()); // each key still sends
        assertEquals(saved, DataPref.getSPUtils().getString(key));
        assertEquals("已关机", text("model_display_tv"));
    }

    @Test
    public void missingCodeOrCodeFile() {
        // Three devices: a box given the TV code file, a TV whose asset does not exist, and a box
        // whose asset is an HTML page.
        start(Box.ID, "rawcode/tv_common.json", TV.ID, "rawcode/none.json", Box.ID, "privacy_policy.html");
        open(0);
        // The TV code file has no add_iv key, so nothing is sent; its power_iv key does send a
        // frame.
        taps("add_iv");
        assertTrue(r.ir.getTransmissions().isEmpty());
        taps("power_iv");
        assertEquals(1, r.ir.getTransmissions().size());
        r.top(BoxControlActivity.class);
        r.back();
        // Opening a device whose code file is missing or unreadable leaves the main screen on top.
        open(1);
        r.top(MainActivity.class);
        open(2);
        r.top(MainActivity.class);
    }

    @Test
    public void necPatternTimings() {
        // 0x40 0xBF 0x52 ~0x52, each LSB first
        String bits = "00000010" + "11111101" + "01001010" + "10110101";
        int[] p = NecPattern.buildPattern(0x40, 0xBF, 0x52);
        // 67 = 2 header entries (9000 mark, 4500 space) + 32 bits × (mark, space) + 1 final mark.
        assertEquals(67, p.length);
        assertEquals(9000, p[0]);
        assertEquals(4500, p[1]);
        // Every bit has a 560 mark; its space is 1690 for a 1 bit and 560 for a 0 bit.
        for (int i = 0; i < 32; i++) {
            assertEquals(560, p[2 + 2 * i]);
            assertEquals(bits.charAt(i) == '1' ? 1690 : 560, p[3 + 2 * i]);
        }
        assertEquals(560, p[66]);
    }
}
