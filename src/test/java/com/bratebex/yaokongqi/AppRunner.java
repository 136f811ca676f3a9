package com.bratebex.yaokongqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bratebex.yaokongqi.standin.IrEmitterStandIn;
import com.bratebex.yaokongqi.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as a device would: the launcher activity under MyApp, then each
 * activity it starts on top, and a finishing activity's result back to the one that asked for it.
 */
public class AppRunner {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The request codes of the activities on the stack that were started for a result.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    public final IrEmitterStandIn ir = IrEmitterStandIn.register();

    public AppRunner() {
        freshProcess();
        ir.clearTransmissions();
    }

    /**
     * Robolectric gives each test a fresh application but keeps the static fields of the classes
     * it has loaded; a new process would start without the app's and its libraries' ones.
     */
    private static void freshProcess() {
        setStatic(EventBus.class, "defaultInstance", null);
        ((Map<?, ?>) getStatic(SPUtils.class, "SP_UTILS_MAP")).clear();
        ((Map<?, ?>) getStatic(CacheDiskUtils.class, "CACHE_MAP")).clear();
        setStatic(Utils.class, "sLastClickTime", 0L);
        setStatic(MyApp.class, "sUMInited", false);
        MyApp.isShowedExitAd = false;
        MyApp.setAllowShowAd(true);
    }

    private static Object getStatic(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the manifest's launcher activity, as the launcher does.
     */
    public static AppRunner start() {
        AppRunner runner = new AppRunner();
        Application app = RuntimeEnvironment.getApplication();
        runner.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        runner.settle();
        return runner;
    }

    /**
     * Runs the main looper, opens the started activities and closes the finished ones.
     */
    public void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Activity top = top();
            if (top == null) {
                return;
            }
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                open(next.intent, next.requestCode);
                changed = true;
            } else if (top.isFinishing()) {
                close();
                changed = true;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.push(controller);
            requestCodes.put(controller.get(), requestCode);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void close() {
        ActivityController<? extends Activity> closing = stack.pop();
        Activity child = closing.get();
        closing.pause().stop().destroy();
        Activity parent = top();
        if (parent != null && requestCodes.remove(child) >= 0) {
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
    }

    /**
     * Settles until the condition holds, for work that runs on background threads.
     */
    public void settleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + top());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        if (!cls.isInstance(top)) {
            throw new AssertionError("top is " + top + ", not " + cls.getSimpleName());
        }
        return (T) top;
    }

    /**
     * A tap, after the fast-click guard's interval has passed.
     */
    public void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!view.performClick()) {
            throw new AssertionError("nothing took the tap on " + view);
        }
        settle();
    }

    /**
     * A tap on an AdapterView's item (a list or grid row), after the fast-click guard's interval.
     */
    public void tapItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        if (!list.performItemClick(item, position, list.getItemIdAtPosition(position))) {
            throw new AssertionError("nothing took the tap on item " + position + " of " + list);
        }
        settle();
    }

    public void tap(int viewId) {
        tap(top().findViewById(viewId));
    }

    public void back() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        top().onBackPressed();
        settle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The shown texts of a view tree, one a line; a WebView gives the text of the page it loaded.
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            sb.append(shadowOf((WebView) view).getLastLoadData().data.replaceAll("(?s)<style.*?</style>|<[^>]*>", " ").replaceAll("\\s+", " ").trim()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
