/*
 * Tests the home grid of added devices: adding through the type and brand pickers, renaming,
 * editing and deleting. After each change the shown list must match the one saved as JSON in
 * DataPref, and it must come back after a restart. assertSaved compares the Gson form of
 * MainActivity.dataSet with the stored string, so the two must be equal after every change. It
 * also checks that a destroyed home gets no AddDeviceEvent or EditDeviceEvent, and the fallbacks
 * for an unknown type id and missing code files.
 */
package com.bratebex.yaokongqi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.bratebex.yaokongqi.data.model.DeviceAdded;
import com.bratebex.yaokongqi.events.AddDeviceEvent;
import com.bratebex.yaokongqi.events.EditDeviceEvent;
import com.bratebex.yaokongqi.pref.DataPref;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.activity.*;
import com.bratebex.yaokongqi.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    private static AppRunner start() {
        // Consent is stored so each start lands on the home grid.
        SmartPref.setBoolean(RuntimeEnvironment.getApplication(), SmartPref.KEY_PRIVACY_POLICY, true);
        return AppRunner.start();
    }

    private static String shown(AppRunner app) {
        return AppRunner.texts(app.top(MainActivity.class).findViewById(R.id.grid_view));
    }

    /** The saved list is the one the home screen shows. */
    private static void assertSaved(MainActivity home) {
        // Equal JSON means the saved list matches in order and in every field Gson writes.
        assertEquals(GsonUtil.getGson().toJson(home.dataSet), DataPref.getSPUtils().getString(DataPref.KEY_DEVICE_ADDED_LIST_JSON));
    }

    /**
     * Type and brand are picker positions, not ids; pick(app, 1, 0) yields type id 5 with the
     * stb_huawei code file, as the edit test asserts.
     */
    private static void pick(AppRunner app, int type, int brand) {
        app.tapItem(app.top(DeviceTypeActivity.class).findViewById(R.id.grid_view), type);
        app.tapItem(app.top(DeviceBrandActivity.class).findViewById(R.id.list_view), brand);
    }

    private static Dialog longPress(AppRunner app, int position) {
        GridView grid = app.top(MainActivity.class).findViewById(R.id.grid_view);
        // Calls the listener directly with the position also as the item id; the dialog it opens
        // is taken as the newest one shown.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        return AppRunner.latestDialog();
    }

    private static Dialog rename(AppRunner app, String name) {
        Dialog dialog = longPress(app, 0);
        app.tap(dialog.findViewById(R.id.rename));
        ((EditText) dialog.findViewById(R.id.custom_name)).setText(name);
        // The name is typed into the dialog and confirmed with rename_right.
        app.tap(dialog.findViewById(R.id.rename_right));
        return dialog;
    }

    private static int icon(AppRunner app, int position) {
        View item = ((GridView) app.top().findViewById(R.id.grid_view)).getChildAt(position);
        // getCreatedFromResId gives the drawable resource the icon was loaded from, to compare
        // with R.drawable ids.
        return shadowOf(((ImageView) item.findViewById(R.id.type_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void addFromEmptyHomeShowsSavesAndSurvivesRestart() {
        AppRunner app = start();
        assertEquals(View.VISIBLE, app.top().findViewById(R.id.grid_empty_view).getVisibility());
        app.tap(R.id.grid_empty_view);
        assertEquals("电视机\n机顶盒\n盒子\n空调\n投影仪\n", AppRunner.texts(app.top(DeviceTypeActivity.class).findViewById(R.id.grid_view)));
        // Position 3 is the fourth type in the grid order asserted above.
        app.tapItem(app.top(DeviceTypeActivity.class).findViewById(R.id.grid_view), 3);
        String brands = AppRunner.texts(app.top(DeviceBrandActivity.class).getWindow().getDecorView());
        assertTrue(brands, brands.contains("空调") && brands.contains("格力\nGree\n美的\nMidea\n"));
        app.tapItem(app.top().findViewById(R.id.list_view), 1);

        assertEquals("美的\n", shown(app));
        assertEquals(R.drawable.kongtiao, icon(app, 0));
        assertEquals(View.GONE, app.top().findViewById(R.id.grid_empty_view).getVisibility());
        assertSaved(app.top(MainActivity.class));
        // A new AppRunner starts the app again, and the grid is read back from the saved JSON.
        app = start();
        assertEquals("美的\n", shown(app));
        assertEquals(R.drawable.kongtiao, icon(app, 0));
    }

    @Test
    public void editGivesTheSameEntryTheNewBrand() {
        AppRunner app = start();
        app.tap(R.id.add);
        pick(app, 0, 0);
        rename(app, "客厅");
        MainActivity home = app.top(MainActivity.class);
        String uuid = home.dataSet.get(0).getUUID();
        app.tap(longPress(app, 0).findViewById(R.id.edit));
        pick(app, 1, 0);

        DeviceAdded device = home.dataSet.get(0);
        assertSame(home, app.top());
        assertEquals(1, home.dataSet.size());
        // The edit replaces the entry at the same position with a new UUID and the new brand's
        // name, so the earlier custom name is gone.
        assertNotEquals(uuid, device.getUUID());
        assertEquals(5, device.getTypeId());
        assertEquals("rawcode/stb_huawei.json", device.getDeviceBrand().getCodeFileName());
        assertEquals("华为\n", shown(app));
        assertSaved(home);
    }

    @Test
    public void renameShowsAndSavesABlankNameChangesNothing() {
        AppRunner app = start();
        app.tap(R.id.add);
        pick(app, 4, 0);
        // The dialog closes and the name is shown trimmed of its outer spaces.
        assertFalse(rename(app, " 客厅 ").isShowing());
        assertEquals("客厅\n", shown(app));
        assertSaved(app.top(MainActivity.class));

        // A blank name also closes the dialog but leaves the old name shown and saved.
        assertFalse(rename(app, "  ").isShowing());
        assertEquals("客厅\n", shown(app));
        assertSaved(app.top(MainActivity.class));
        assertEquals("客厅\n", shown(start()));
    }

    @Test
    public void deleteRemovesTheEntryAlsoAfterRestart() {
        AppRunner app = start();
        app.tap(R.id.add);
        pick(app, 0, 0);
        app.tap(R.id.add);
        pick(app, 2, 0);
        Dialog dialog = longPress(app, 0);
        app.tap(dialog.findViewById(R.id.del));
        // Deleting needs a second confirming tap on del_right; only the second entry is left.
        app.tap(dialog.findViewById(R.id.del_right));
        assertEquals("小米盒子\n", shown(app));
        assertSaved(app.top(MainActivity.class));
        assertEquals("小米盒子\n", shown(start()));
    }

    @Test
    public void destroyedHomeGetsNoEvents() {
        AppRunner app = start();
        app.tap(R.id.add);
        pick(app, 0, 0);
        MainActivity stale = app.top(MainActivity.class);
        app.back();
        // The back press finished the home, so its activity is destroyed.
        assertTrue(stale.isDestroyed());

        // A second home built outside AppRunner loads the saved entry. Events on the default bus
        // reach only it, so the stale home keeps its one entry and the new one ends with two.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBus.getDefault().post(new AddDeviceEvent(2, "rawcode/box_xiaomi.json", "小米盒子", "Xiaomi"));
        EventBus.getDefault().post(new EditDeviceEvent(home.dataSet.get(0).getUUID(), 3, "ircode/ac_gree.json", "格力", "Gree"));
        shadowOf(Looper.getMainLooper()).idle();
        // The stale home's first entry keeps the brand picked earlier.
        assertEquals("海信", stale.dataSet.get(0).getDisplayName());
        assertEquals(1, stale.dataSet.size());
        assertEquals(2, home.dataSet.size());
        assertSaved(home);
    }

    @Test
    public void unknownTypeFallsBackToTvAndCodeFilesFallBack() throws Exception {
        AppRunner app = start();
        // Type id 99 is unknown to the brand screen, which falls back to the TV title and brand
        // list.
        app.top().startActivity(new Intent(app.top(), DeviceBrandActivity.class).putExtra(DeviceBrandActivity.EXTRA_DEVICE_TYPE_ID, 99));
        app.settle();
        assertEquals("电视机", ((TextView) app.top(DeviceBrandActivity.class).findViewById(R.id.title)).getText().toString());
        // 创维 has no code file of its own: the brand file's one
        app.tapItem(app.top().findViewById(R.id.list_view), 1);
        MainActivity home = app.top(MainActivity.class);
        // The added device is stored with the TV type id 1 and the brand file's shared code file.
        assertEquals(1, home.dataSet.get(0).getTypeId());
        assertEquals("rawcode/tv_common.json", home.dataSet.get(0).getDeviceBrand().getCodeFileName());

        // no code file at all, unknown type: the bundled default, as a TV
        EventBus.getDefault().post(new AddDeviceEvent(7, null, "X", null));
        app.settle();
        DeviceAdded x = home.dataSet.get(1);
        assertEquals(1, x.getTypeId());
        assertEquals(R.drawable.dianshi, icon(app, 1));
        // open() throws if the asset is missing, so this proves the fallback code file is bundled.
        home.getAssets().open(x.getDeviceBrand().getCodeFileName()).close();
        assertEquals("rawcode/default.json", x.getDeviceBrand().getCodeFileName());

        // an edit of an unknown device changes nothing
        String saved = DataPref.getSPUtils().getString(DataPref.KEY_DEVICE_ADDED_LIST_JSON);
        // No entry has this UUID, so the edit must change neither the grid nor the saved JSON.
        EventBus.getDefault().post(new EditDeviceEvent("unknown", 2, "rawcode/box_xiaomi.json", "小米盒子", "Xiaomi"));
        app.settle();
        // The grid still shows the two entries added above, and the saved string is unchanged.
        assertEquals("创维\nX\n", shown(app));
        assertEquals(saved, DataPref.getSPUtils().getString(DataPref.KEY_DEVICE_ADDED_LIST_JSON));
    }
}
