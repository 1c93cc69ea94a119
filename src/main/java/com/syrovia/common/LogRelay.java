/*
 * Keeps a process-wide running flag for the relay client, which start and stop only flip.
 */
package com.syrovia.common;

/**
 * 与日志服务之间的转发。
 */
public class LogRelay {

    /** 转发的客户端：日志服务连接后启动，断开后停止 */
    public static class Client {
        /**
         * volatile so a change made on one thread is seen by isRunning on another.
         */
        private static volatile boolean running = false;

        public static void start() {
            running = true;
        }

        public static void stop() {
            running = false;
        }

        public static boolean isRunning() {
            return running;
        }
    }
}
