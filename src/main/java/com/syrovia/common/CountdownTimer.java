/*
 * Schedules one Runnable on a Handler bound to the main looper, so it runs on the main thread
 * whichever thread calls start. start, postDelayed(long) and delay are the same call, and each one
 * first cancels everything pending on the handler, so at most one run of task is waiting.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程中延时执行的任务；重新开始时先取消尚未执行的那一次。
 */
public class CountdownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;

    public CountdownTimer(Runnable task) {
        this.task = task;
    }

    /** delay 毫秒后执行任务 */
    public void start(long delay) {
        cancel();
        handler.postDelayed(task, delay);
    }

    public void postDelayed(long delay) {
        start(delay);
    }

    public void delay(long delay) {
        start(delay);
    }

    /** delay 毫秒后执行 runnable，cancel/stop 时一并取消 */
    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /** 取消尚未执行的任务 */
    public void cancel() {
        // The null token removes every callback and message on this handler, including runnables
        // posted through postDelayed(Runnable, long).
        handler.removeCallbacksAndMessages(null);
    }

    public void stop() {
        cancel();
    }
}
