/*
 * Lazily starts a single background thread that prepares an Android Looper and runs its message
 * loop, then hands that Looper to callers. The first call to getLooper blocks on a shared lock
 * until run has stored the Looper and notified.
 */
package com.talridex.base;

import android.os.Looper;

public class LooperThread extends Thread {

    private static LooperThread threadInstance = null;
    private Looper looper;
    private Object lock = new Object();

    public static Looper getLooper() {
        LooperThread runner = getInstance();
        return runner.looper;
    }

    private static synchronized LooperThread getInstance() {
        if (threadInstance == null) {
            // 启动looper线程，等待发指令的线程过来
            threadInstance = new LooperThread();
            threadInstance.start();
            synchronized (threadInstance.lock) {
                // The loop rechecks looper after each wake-up, so it cannot hang if run stores the
                // Looper and notifies before wait is reached. It also cannot return early on a
                // spurious wake-up.
                while (threadInstance.looper == null) {
                    try {
                        threadInstance.lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return threadInstance;
    }

    private LooperThread() {
        super();
    }

    @Override
    public void run() {
        Looper.prepare();
        // 保存looper
        synchronized (lock) {
            looper = Looper.myLooper();
            lock.notify();
        }
        Looper.loop();
    }
}
