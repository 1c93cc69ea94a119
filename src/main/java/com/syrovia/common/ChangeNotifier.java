/*
 * Broadcasts change events as Android messages to a set of registered Handlers. Each alias method
 * ends in register, unregister or notifyChange(what, arg1, arg2, obj). Each Handler gets its own
 * message on its own thread's queue, so delivery is asynchronous.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 变化通知：向登记的 Handler 发送消息（what 为变化的代码，obj 为附带的数据）。
 */
public class ChangeNotifier {
    /**
     * Copy-on-write lets a Handler register or unregister while a notification is looping; the
     * loop keeps the list it started with.
     */
    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<>();

    public void register(Handler handler) {
        // Null is ignored, and addIfAbsent keeps one entry per Handler, so registering twice still
        // yields one message per notification.
        if (handler != null) handlers.addIfAbsent(handler);
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    public void addHandler(Handler handler) {
        register(handler);
    }

    public void removeHandler(Handler handler) {
        unregister(handler);
    }

    public void addListener(Handler handler) {
        register(handler);
    }

    public void removeListener(Handler handler) {
        unregister(handler);
    }

    public void add(Handler handler) {
        register(handler);
    }

    public void remove(Handler handler) {
        unregister(handler);
    }

    public void clear() {
        handlers.clear();
    }

    public void release() {
        clear();
    }

    /** 向每个 Handler 发送消息 (what, arg1, arg2, obj) */
    public void notifyChange(int what, int arg1, int arg2, Object obj) {
        for (Handler handler : handlers) {
            // A new Message is needed for each Handler because one Message can be queued only
            // once.
            Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
        }
    }

    public void notifyChange(int what, Object obj) {
        notifyChange(what, 0, 0, obj);
    }

    public void notifyChange(int what) {
        notifyChange(what, 0, 0, null);
    }

    /** 只有数据的通知（what 为 0），接收方按数据的类型区分 */
    public void notifyChange(Object obj) {
        notifyChange(0, 0, 0, obj);
    }

    public void notifyChangeWithArg(int what, Integer arg) {
        // The Integer goes into both arg1 and obj, so 5 gives arg1 5 and obj 5, while null gives
        // arg1 0 and obj null.
        notifyChange(what, arg == null ? 0 : arg, 0, arg);
    }

    public void notifyChanged(int what) {
        notifyChange(what);
    }

    public void notifyChanged(int what, Object obj) {
        notifyChange(what, obj);
    }

    public void notifyChangedWithData(int what, Object obj) {
        notifyChange(what, obj);
    }

    public void notifyData(int what, Object obj) {
        notifyChange(what, obj);
    }

    public void notifyEvent(int what) {
        notifyChange(what);
    }

    public void fireEvent(int what) {
        notifyChange(what);
    }

    public void post(int what) {
        notifyChange(what);
    }

    public void notify(int what) {
        notifyChange(what);
    }

    public void sendEmptyMessage(int what) {
        notifyChange(what);
    }

    public void sendMessage(int what) {
        notifyChange(what);
    }

    public void sendMessage(int what, Object obj) {
        notifyChange(what, obj);
    }
}
