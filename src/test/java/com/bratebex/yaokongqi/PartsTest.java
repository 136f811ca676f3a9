/*
 * Robolectric tests for small shared parts of the app: the dialog classes, the helpers that run
 * work behind a loading dialog, the two preference stores, and how TaskResult reports failures by
 * toast. Most tests use one SettingActivity, built through setup(), as the owner of their dialogs.
 * A dialog's content is checked by flattening its view tree into one newline-separated string of
 * texts. The task tests pass results back from worker threads through a shared thread-safe log,
 * and block work on a semaphore that the test releases.
 */
package com.bratebex.yaokongqi;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bratebex.yaokongqi.data.model.TaskResult;
import com.bratebex.yaokongqi.pref.DataPref;
import com.bratebex.yaokongqi.pref.SmartPref;
import com.bratebex.yaokongqi.ui.activity.SettingActivity;
import com.bratebex.yaokongqi.ui.dialog.*;
import com.bratebex.yaokongqi.utils.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Taps views and waits for queued work (settle, settleUntil) in the tests below.
     */
    private final AppRunner app = new AppRunner();
    /**
     * The controller is kept so a test can drive the activity through pause, stop and destroy
     * later.
     */
    private final ActivityController<SettingActivity> host = Robolectric.buildActivity(SettingActivity.class).setup();
    private final SettingActivity a = host.get();
    /**
     * A Vector synchronises each add and read, so worker threads can log while the test thread
     * checks the entries.
     */
    private final Vector<Object> log = new Vector<>();
    /**
     * It starts with no permits, so any work that calls acquire waits until the test calls
     * release().
     */
    private final Semaphore release = new Semaphore(0);

    /**
     * It reads from the decor view so that the title, the content and the button labels all
     * appear, in view-tree order.
     */
    private static String texts(Dialog d) {
        return AppRunner.texts(d.getWindow().getDecorView());
    }

    @Test
    public void baseAndConfirmDialogs() {
        ConfirmDialog d = new ConfirmDialog(a, "Clear?");
        ((TextView) d.addView(R.layout.dialog_content_delete_confirm)).setText("extra");
        d.show();
        // The message comes first, then the text of the added layout, then the two button labels,
        // each followed by a newline.
        assertEquals("Clear?\nextra\n取消\n确定\n", texts(d));
        // A back-key press alone leaves the dialog open; it is dismissed only on the key-up.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(d.isShowing());
        // It is shown again so the negative button can be checked as a second way to dismiss it.
        d.show();
        app.tap(d.getNegativeButton());
        assertFalse(d.isShowing());
    }

    @Test
    public void hintDialogPrefersTheResultsDesc() {
        TaskResult r = new TaskResult();
        r.desc = "server";
        HintDialog d = new HintDialog(a, r, "local");
        d.show();
        assertEquals("server\n确定\n", texts(d));
        app.tap(d.getPositiveButton());
        assertFalse(d.isShowing());
        // With an empty desc, the dialog falls back to the text given by the caller. The dialog
        // below is never shown, so its text is set when it is constructed.
        r.desc = "";
        assertEquals("local\n确定\n", texts(new HintDialog(a, r, "local")));
    }

    @Test
    public void deleteAndPermissionDialogs() {
        // The device name is shown as its own line under the fixed question.
        assertEquals("确定要删除吗？\nTV\n取消\n确定\n", texts(new DeleteConfirmDialog(a, "TV")));
        PermissionDeniedDialog p = new PermissionDeniedDialog(a, "相机");
        p.show();
        assertEquals("权限不足\n请在系统设置中允许相机权限后再试\n我知道了\n", texts(p));
        Spanned s = (Spanned) ((TextView) p.mContentView.findViewById(R.id.text)).getText();
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        // The coloured span covers characters 9 to 11 of the sentence, which is exactly the
        // two-character permission name passed in.
        assertEquals(9, s.getSpanStart(spans[0]));
        assertEquals(11, s.getSpanEnd(spans[0]));
        assertEquals(a.getColor(R.color.green), spans[0].getForegroundColor());
        app.tap(p.getPositiveButton());
        assertFalse(p.isShowing());
    }

    @Test
    public void loadingDialogClosesWhenItsActivityIsDestroyed() {
        LoadingDialog d = new LoadingDialog(a);
        d.setMessage("wait");
        d.show();
        assertEquals("wait\n", texts(d));
        // Only the activity is finished and destroyed, with no dismiss() call, so the dialog must
        // close as a result of its owner's lifecycle.
        a.finish();
        host.pause().stop().destroy();
        assertFalse(d.isShowing());
    }

    /**
     * An activity implementing ActionListener, so BaseDialogFragment can report its button clicks
     * to its host; the list records their order.
     */
    public static class Host extends Activity implements ActionListener {
        final Vector<String> clicks = new Vector<>();

        public void onDoneClick(BaseDialogFragment d) { clicks.add("done"); }
        public void onCancelClick(BaseDialogFragment d) { clicks.add("cancel"); }
    }

    @Test
    public void dialogFragmentHandsItsButtonsToTheHost() {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        BaseDialogFragment f = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(BaseDialogFragment.ARG_MESSAGE, "Go?");
        f.setArguments(args);
        // A fragment's show() only commits a transaction, so the looper must run before the dialog
        // and its views exist.
        f.show(h.getFragmentManager(), "d");
        app.settle();
        assertEquals("Go?\n取消\n确定\n", texts(f.getDialog()));
        // The right button maps to onDoneClick and the left button to onCancelClick, as the
        // expected order shows.
        app.tap(f.getView().findViewById(R.id.btn_right));
        app.tap(f.getView().findViewById(R.id.btn_left));
        assertEquals(List.of("done", "cancel"), h.clicks);
    }

    @Test
    public void loadingActivityTask() throws Exception {
        // Captured so each piece of work can report whether it ran on the test's main thread.
        Thread main = Thread.currentThread();
        // two tasks under one lock class: the second's work waits for the first's
        LoadingActivityTask.start(a, () -> { log.add(Thread.currentThread() != main); release.acquireUninterruptibly(); log.add("first"); },
                () -> log.add(Thread.currentThread() == main ? "ui" : "off main"), PartsTest.class, "wait");
        // This is the loading dialog opened by the first start, which carries the message "wait".
        Dialog d = AppRunner.latestDialog();
        LoadingActivityTask.start(a, () -> log.add("second"), PartsTest.class);
        assertTrue(d.isShowing());
        assertEquals("wait\n", texts(d));
        // The pause gives the second task's work time to run early if it were not held back; the
        // order check below would then catch it.
        Thread.sleep(200);
        release.release();
        // "ui" is logged only when the UI runnable ran on the main thread, and it is logged after
        // the first task's work has finished.
        app.settleUntil(() -> log.contains("ui") && log.contains("second"));
        assertFalse(d.isShowing());
        // The first entries show that the first task's work ran off the main thread and finished
        // before "second" was logged.
        assertEquals(List.of(true, "first"), log.subList(0, 2));

        // a cancelled UI runnable is skipped and the dialog closes
        log.clear();
        // This work logs its own thread, then cancels the UI runnable that would otherwise follow
        // it.
        LoadingActivityTask.start(a, new NonBlockTask.CanCancelUiRunnable() {
            public void run() {
                log.add(Thread.currentThread());
                cancelUiRunnable();
            }
        }, () -> log.add("ui"));
        Dialog cancelled = AppRunner.latestDialog();
        assertTrue(cancelled.isShowing());
        // The logged thread is joined so the work has fully ended, then the looper runs the
        // main-thread steps that were posted after it.
        app.settleUntil(() -> !log.isEmpty());
        ((Thread) log.get(0)).join();
        app.settle();
        assertFalse(cancelled.isShowing());
        // Only the thread entry is present, so the cancelled UI runnable never ran.
        assertEquals(1, log.size());
    }

    @Test
    public void loadingWithTaskRunsOnTheCallersThread() {
        // LoadingWithTask is started from a separate thread, and the work logs the thread it runs
        // on before blocking on the semaphore.
        Thread caller = new Thread(() -> LoadingWithTask.start(a, () -> { log.add(Thread.currentThread()); release.acquireUninterruptibly(); }, "save"));
        caller.start();
        app.settleUntil(() -> !log.isEmpty());
        // Once the work has started, the looper is run so the dialog's show is processed.
        app.settle();
        Dialog d = AppRunner.latestDialog();
        assertTrue(d.isShowing());
        assertEquals("save\n", texts(d));
        release.release();
        app.settleUntil(() -> !caller.isAlive());
        app.settle();
        assertFalse(d.isShowing());
        // The only entry is the caller thread, so the work ran on the thread that called start().
        assertEquals(List.of(caller), log);
    }

    @Test
    public void prefsShareTheirFileAndKeepDoublesAsStrings() {
        SmartPref.put("k", "v");
        assertEquals("v", SmartPref.getString(a, "k", null));
        // Both stores write the same key "d" and store each double as a string. SmartPref reads
        // back "1.5", while the file ir_data_pref holds DataPref's "2.5", so neither write
        // replaces the other. A missing key reads as 0.0 from both.
        SmartPref.putDouble("d", 1.5);
        DataPref.putDouble("d", 2.5);
        assertEquals("1.5", SmartPref.getString(a, "d", null));
        assertEquals("2.5", a.getSharedPreferences("ir_data_pref", 0).getString("d", null));
        assertEquals(1.5, SmartPref.getDouble("d"), 0);
        assertEquals(2.5, DataPref.getDouble("d"), 0);
        assertEquals(0.0, SmartPref.getDouble("none") + DataPref.getDouble("none"), 0);
    }

    /**
     * The call with true must report failure; the helper then returns the message text of the most
     * recent toast.
     */
    private static String toastOf(TaskResult r) {
        assertFalse(r.isSuccessful(true));
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void taskResultFailuresToastTheirText() throws Exception {
        TaskResult r = new TaskResult();
        // Status 200 counts as success, and no toast is shown.
        r.readFromJson(new JSONObject("{\"status_code\":200}"));
        assertTrue(r.isSuccessful(true));
        assertNull(ShadowToast.getLatestToast());
        // A failed status with a desc uses that desc as the toast text.
        r.readFromJson(new JSONObject("{\"status_code\":500,\"desc\":\"full\"}"));
        assertEquals("full", toastOf(r));
        // With no desc, status 0 gets the fixed network-error text, and any other code is written
        // into the generic failure text, for example 999.
        r.desc = "";
        r.statusCode = 0;
        assertEquals("网络异常，请稍后重试", toastOf(r));
        r.statusCode = 999;
        assertEquals("操作失败（错误码 999）", toastOf(r));
    }
}
