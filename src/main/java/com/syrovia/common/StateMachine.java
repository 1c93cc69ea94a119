/*
 * Synchronous sends run dispatch on the caller's thread. Posted events, tasks and timers go
 * through a Handler that starts on the main looper and moves to a private HandlerThread after
 * ensureStarted. Transitions are queued so they run one after another. dispatch and
 * gotoStateWithData both lock the machine, so handleEvent runs under that lock.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;

/**
 * 分层的状态机。状态值按十六进制位分层：去掉最低的一个非零十六进制位得到上一层状态，
 * 例如 0x10210000 的上一层为 0x10200000，再上一层为 0x10000000。
 * <p>
 * 事件先交给当前状态的 {@link #handleEvent}，返回 0（未处理）且没有切换状态时再交给上一层状态。
 * 切换状态时，旧状态到共同上层之间的各层收到退出事件，新状态的各层从上到下收到进入事件
 * （带有 {@link #gotoStateWithData} 的参数）。进入、退出事件不再向上传递。
 * 在处理事件的过程中发起的切换，在当前切换完成后才进行。
 * <p>
 * 定时器、{@link #postEvent}、{@link #postTask} 在主线程中执行；调用 {@link #ensureStarted()}
 * 之后在状态机自己的线程中执行。
 */
public abstract class StateMachine {
    /**
     * Event codes the machine sends itself: doChangeState delivers EVENT_ENTER and EVENT_EXIT
     * straight to each level, while the timer events go through dispatch like any other event.
     */
    protected static final int EVENT_ENTER = 2130706673;
    protected static final int EVENT_EXIT = 2130706674;
    protected static final int EVENT_TIMER = 2130706675;
    protected static final int EVENT_CONTINUE_TIMER = 2130706676;
    protected static final int EVENT_WATCHDOG = 2130706678;

    private static final int MSG_EVENT = 1;

    private final Log2 log;
    private final String name;
    /** 供子类在状态中使用的数值 */
    protected int stateValue;

    /**
     * 0 means no state; parentOf stops there, so dispatch in state 0 calls no handler and returns
     * 0.
     */
    private int state = 0;
    /**
     * True while gotoStateWithData is draining pendingStates; a transition requested meanwhile is
     * only queued.
     */
    private boolean changing = false;
    private final ArrayDeque<Object[]> pendingStates = new ArrayDeque<>();
    private HandlerThread thread;
    /**
     * Kept after ensureStarted so callbacks posted on the main looper before the switch can still
     * be removed.
     */
    private final Handler mainHandler = createHandler(Looper.getMainLooper());
    private Handler handler = mainHandler;

    public StateMachine(String name) {
        this.name = name;
        this.log = Log2.getLogger(name);
    }

    /**
     * 处理事件。state 为处理事件的状态（当前状态或它的上层），返回非 0 表示已处理。
     */
    public abstract int handleEvent(int state, int event, int arg, Object data);

    private Handler createHandler(Looper looper) {
        return new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_EVENT) {
                    dispatch(msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    /** 以后的定时器与任务在状态机自己的线程中执行 */
    public synchronized void ensureStarted() {
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            handler = createHandler(thread.getLooper());
        }
    }

    /**
     * Clears the lowest non-zero hex digit: 0x12300000 has zero digits at shifts 0 to 16, so shift
     * 20 clears the 3 and gives 0x12000000. A top-level state such as 0x10000000 gives 0.
     */
    private static int parentOf(int state) {
        for (int shift = 0; shift < 32; shift += 4) {
            if (((state >>> shift) & 0xF) != 0) {
                return state & ~(0xF << shift);
            }
        }
        return 0;
    }

    /**
     * True when ancestor is state itself or is reached by repeated parentOf; never true for
     * ancestor 0.
     */
    private static boolean isSameOrAncestor(int ancestor, int state) {
        for (int s = state; s != 0; s = parentOf(s)) {
            if (s == ancestor) return true;
        }
        return false;
    }

    /* ---------------------------------- 事件 ---------------------------------- */

    /** 把事件交给当前状态及其上层，返回处理的结果 */
    private synchronized int dispatch(int event, int arg, Object data) {
        int current = state;
        for (int s = current; s != 0; s = parentOf(s)) {
            int ret = handleEvent(s, event, arg, data);
            // 已处理，或者处理时切换了状态
            if (ret != 0 || state != current) return ret;
        }
        return 0;
    }

    public int sendEvent(int event) {
        return dispatch(event, 0, null);
    }

    public int sendEventValue(int event, int value) {
        return dispatch(event, value, null);
    }

    public int sendEventData(int event, int arg, Object data) {
        return dispatch(event, arg, data);
    }

    /** 稍后在状态机的线程中处理事件 */
    public void postEvent(int event, int arg, Object data) {
        // Reading handler once means the message is obtained from and sent to the same Handler,
        // even if ensureStarted swaps it meanwhile.
        Handler h = handler;
        h.sendMessage(h.obtainMessage(MSG_EVENT, event, arg, data));
    }

    public void postTask(Runnable task) {
        handler.post(task);
    }

    public void postTaskDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    /* ---------------------------------- 状态 ---------------------------------- */

    public void changeState(int newState) {
        gotoStateWithData(newState, 0, null);
    }

    public void gotoState(int newState) {
        gotoStateWithData(newState, 0, null);
    }

    /** 切换到 newState，进入事件带有 arg、data */
    public synchronized void gotoStateWithData(int newState, int arg, Object data) {
        pendingStates.add(new Object[] { newState, arg, data });
        // A nested call, from a handler running inside doChangeState, only queues its target; the
        // outer loop performs it after the current transition, in request order.
        if (changing) return;
        changing = true;
        try {
            Object[] next;
            while ((next = pendingStates.poll()) != null) {
                doChangeState((Integer) next[0], (Integer) next[1], next[2]);
            }
        } finally {
            changing = false;
        }
    }

    private void doChangeState(int newState, int arg, Object data) {
        int common = state;
        // Walks up from the current state to the nearest level that contains newState. From
        // 0x10210000 to 0x10300000, common is 0x10000000, so 0x10210000 and 0x10200000 exit and
        // only 0x10300000 enters.
        while (common != 0 && !isSameOrAncestor(common, newState)) {
            common = parentOf(common);
        }
        // Re-entering the current state makes common its parent, so the state exits and enters
        // again. Moving to an ancestor exits the lower levels but sends no enter, because the
        // enter loop starts at common.
        if (state == newState) common = parentOf(newState);
        for (int s = state; s != common; s = parentOf(s)) {
            handleEvent(s, EVENT_EXIT, 0, null);
        }
        state = newState;
        if (log.isDebugEnabled()) log.debug(name + " state: 0x" + Integer.toHexString(newState));
        // An int has 8 hex digits, so a chain has at most 8 levels and 8 slots suffice.
        int[] entered = new int[8];
        int n = 0;
        for (int s = newState; s != common; s = parentOf(s)) {
            entered[n++] = s;
        }
        // Filled bottom-up and replayed in reverse, so outer levels enter before inner ones.
        while (n > 0) {
            handleEvent(entered[--n], EVENT_ENTER, arg, data);
        }
    }

    /* ---------------------------------- 定时器 ---------------------------------- */

    private final Runnable timer = () -> sendEvent(EVENT_TIMER);
    private final Runnable continueTimer = () -> sendEvent(EVENT_CONTINUE_TIMER);
    private final Runnable watchdog = () -> sendEvent(EVENT_WATCHDOG);

    /** delay 毫秒后发出定时事件（重新开始时取消上一次） */
    public void startTimer(long delay) {
        restart(timer, delay);
    }

    public void stopTimer() {
        // Both handlers are cleared because the callback may have been posted on the main looper
        // before ensureStarted switched handler.
        handler.removeCallbacks(timer);
        mainHandler.removeCallbacks(timer);
    }

    public void startContinueTimer(int delay) {
        restart(continueTimer, delay);
    }

    public void stopContinueTimer() {
        handler.removeCallbacks(continueTimer);
        mainHandler.removeCallbacks(continueTimer);
    }

    public void startWatchdog(int delay) {
        restart(watchdog, delay);
    }

    public void stopWatchdog() {
        handler.removeCallbacks(watchdog);
        mainHandler.removeCallbacks(watchdog);
    }

    /**
     * Clearing both handlers first leaves at most one pending copy of r, on the current handler.
     */
    private void restart(Runnable r, long delay) {
        handler.removeCallbacks(r);
        mainHandler.removeCallbacks(r);
        handler.postDelayed(r, delay);
    }

    /** 蓝牙连接的物理层（PHY）已更新 */
    public void updatePhy(int txPhy, int rxPhy) {
        // Only logs the new PHY values; the state is not changed.
        if (log.isInfoEnabled()) log.info(name + " PHY tx=" + txPhy + ", rx=" + rxPhy);
    }
}
