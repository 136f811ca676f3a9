/*
 * Runs one Runnable on a new background-priority thread. Afterwards it hands a second Runnable to
 * MyApp.runOnUiThread, unless the first is a CanCancelUiRunnable that was cancelled. When a lock
 * class is given, the background work runs inside a synchronized block on that Class object, so
 * tasks sharing it are serialized. start() first records the calling stack frames that belong to
 * the app package, and run() logs them under the profilingLog tag together with the elapsed
 * seconds. Each instance owns one Thread, so start() works once per instance.
 */
package com.bratebex.yaokongqi.utils;

import android.os.Process;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bratebex.yaokongqi.MyApp;

/**
 * 一个不想阻塞UI的耗时操作
 *
 */
public class NonBlockTask implements Runnable {
    private Runnable mNonUiRunnable;
    private Runnable mUiRunnable;
    private final Class mLockClass;
    private Thread mThread;
    /**
     * Filled by start() on the caller's thread before the worker starts, then only read by run();
     * Thread.start() makes those appends visible to the worker.
     */
    private StringBuilder mProfilingLogBuilder;

    public NonBlockTask(Runnable runnable) {
        // The thread is named after this object's default toString() at construction; setName can
        // replace it.
        mThread = new Thread(this, toString());
        mProfilingLogBuilder = new StringBuilder();
        mNonUiRunnable = runnable;
        mLockClass = null;
    }

    public NonBlockTask(Runnable nonUiRunnable, Class lockClass) {
        mThread = new Thread(this, toString());
        mProfilingLogBuilder = new StringBuilder();
        mNonUiRunnable = nonUiRunnable;
        mLockClass = lockClass;
    }

    public NonBlockTask(Runnable runnable, Runnable uiRunnable) {
        mThread = new Thread(this, toString());
        mProfilingLogBuilder = new StringBuilder();
        mNonUiRunnable = runnable;
        mUiRunnable = uiRunnable;
        mLockClass = null;
    }

    public NonBlockTask(Runnable nonUiRunnable, Runnable uiRunnable, Class lockClass) {
        mThread = new Thread(this, toString());
        mProfilingLogBuilder = new StringBuilder();
        mNonUiRunnable = nonUiRunnable;
        mUiRunnable = uiRunnable;
        mLockClass = lockClass;
    }

    @Override
    public void run() {
        // Lowers the priority of the worker thread itself, since run() executes there.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (null != mNonUiRunnable) {
//            加锁的实现以类为单位, 对类加锁
            if (null != mLockClass) {
                synchronized (mLockClass) {
                    // The clock starts inside the synchronized block, so time spent waiting for
                    // the lock is not counted; for example, 1234 ms of work is logged as "1.234".
                    long startTime = System.currentTimeMillis();
                    mNonUiRunnable.run();
                    LogUtils.dTag("profilingLog", String.format("%s", mProfilingLogBuilder.toString().trim()), String.format("%.3f", (System.currentTimeMillis() - startTime) / 1000d));
                }
            } else {
                long startTime = System.currentTimeMillis();
                mNonUiRunnable.run();
                LogUtils.dTag("profilingLog", String.format("%s", mProfilingLogBuilder.toString().trim()), String.format("%.3f", (System.currentTimeMillis() - startTime) / 1000d));
            }
        }
        // The cancel flag is read once here, after the work returns; a cancel made after this
        // check no longer stops the UI callback.
        if (mNonUiRunnable instanceof CanCancelUiRunnable && ((CanCancelUiRunnable) mNonUiRunnable).isCanceledUiRunnable()) return;
        // With a null UI runnable nothing is posted, even though the work ran.
        if (null != mUiRunnable) MyApp.runOnUiThread(mUiRunnable);
    }

    public void start() {
//        记录调用堆栈中属于本应用的部分, 用于耗时日志
        for (StackTraceElement ste: Thread.currentThread().getStackTrace()) {
            // Keeps only frames whose class name starts with the app package, so framework and
            // library frames stay out of the log.
            if (ste.getClassName().startsWith(AppUtils.getAppPackageName())) {
                mProfilingLogBuilder.append(ste.getClassName());
                mProfilingLogBuilder.append(": ");
                mProfilingLogBuilder.append(ste.getMethodName());
                // Each frame becomes "class: method" plus a line separator; run() trims the
                // trailing separator before logging.
                mProfilingLogBuilder.append("\n\r");
            }
        }
        mThread.start();
    }

    public static void start(Runnable runnable, Runnable uiRunnable, Class lockClass) {
        new NonBlockTask(runnable, uiRunnable, lockClass).start();
    }

    public void setName(String name) {
        mThread.setName(name);
    }

    /**
     * Waits for this Thread to die.
     *
     * @throws InterruptedException
     *             if another Thread has interrupted the current Thread. The
     *             <em>interrupted status</em> of the current Thread is cleared
     *             when this exception is thrown.
     */
    public void join() throws InterruptedException {
        mThread.join();
    }

    /**
     * 给{@link #mNonUiRunnable}用来取消UI回调的类, 在{@link #isCanceledUiRunnable()}
     * 为{@code true}的情况下, 会忽略{@link #mUiRunnable}
     */
    public static abstract class CanCancelUiRunnable implements Runnable {
        /**
         * Set by cancelUiRunnable and never reset.
         */
        private boolean canceledUiRunnable;
        private UiRunnableCancelListener listener;

        public boolean isCanceledUiRunnable() {
            return canceledUiRunnable;
        }

        public void cancelUiRunnable() {
            canceledUiRunnable = true;
            // The listener is called at once on the cancelling thread; if none is set yet, no one
            // is notified.
            if (null != listener) listener.onCancel();
        }

        public void cancelUiRunnable(UiRunnableCancelListener listener) {
            // Cancels first and stores the new listener only afterwards, so this listener is not
            // told of this cancellation, but any listener set earlier is.
            cancelUiRunnable();
            setUiRunnableCancelListener(listener);
        }

        public UiRunnableCancelListener getListener() {
            return listener;
        }

        public void setUiRunnableCancelListener(UiRunnableCancelListener listener) {
            this.listener = listener;
        }
    }

    public interface UiRunnableCancelListener {
        void onCancel();
    }
}
