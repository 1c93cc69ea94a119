package com.syrovia.common;

/**
 * 在后台线程中执行 {@link #loop()} 的任务。
 */
public abstract class LoopTask {

    public abstract void loop();

    /** 以 priority（{@link Thread#setPriority}）启动后台线程 */
    public void start(int priority) {
        Thread thread = new Thread(this::loop, getClass().getName());
        thread.setPriority(priority);
        thread.start();
    }
}
