package com.syrovia.data;

import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterModels.PrintRequest;

import consumable.info.DataPacket;

/**
 * 数据通讯接口
 */
public interface DataChannel {
    /**
     * 读写状态监听接口
     */
    interface ProgressListener {
        /**
         * 处理读写进度变化通知
         *
         * @param addedProgress 增加的进度值
         * @param totalProgress 总的进度值
         */
        void onProgress(int addedProgress, int totalProgress);
    }

    /**
     * 通道状态监听接口
     */
    interface StatusListener {
        /**
         * 处理通道状态变化通知
         *
         * @param status 通道状态
         */
        void onStatus(int status);

        /**
         * 处理通道结果通知
         *
         * @param result 指示通道当前状态或者执行结果
         */
        boolean onResult(boolean result);
    }

    /**
     * 异步通道接口
     */
    interface ASYNC {
        /**
         * Lets a sender pace writeAsync by polling getWriteStatus: stop on Full, retry later on
         * Pending, send freely on Empty. Only Empty means nothing queued is left unsent, so code
         * that needs the last packet (isLast) to have left the queue waits for Empty, not Pending.
         */
        enum WriteChannelStatus {
            Full, // 发送队列已满，请暂停数据发送。
            Pending, // 发送队列没有满，但是还有未处理数据，请稍后继续。
            Empty // 发送队列是空闲的，可以继续发送数据
        }

        /**
         * 通道数据的异步发送接口
         *
         * @param data   要发送的数据
         * @param isLast 是否是最后一包数据
         */
        void writeAsync(byte[] data, boolean isLast);

        /**
         * 获取通道数据的发送状态
         */
        WriteChannelStatus getWriteStatus();
    }

    /**
     * 注册或者注销进度变化监听器
     */
    void setProgressListener(PackageReader.PackageListener listener);

    /**
     * 通过通道发送随机数据
     */
    boolean write(byte[] buffer, int offset, int len, boolean isLast);

    /**
     * 发送字符串数据
     *
     * @param command 控制命令字符串
     */
    void sendCommand(String command);

    /**
     * 通知打印机状态
     */
    void notifyPrinterState(final IDzPrinter.PrinterState printerState);

    /**
     * 发送一个二进制包
     */
    public void sendPacket(DataPacket pack);

    /**
     * 发送一个打印机请求
     */
    public boolean sendRequest(PrintRequest request);

    /**
     * 获取通道设备名字
     */
    public String getDeviceName();

    /**
     * 终止发送某个打印机请求
     */
    public boolean cancelRequest(PrintRequest request);

    /**
     * 关闭一个已经打开的通讯通道
     */
    void close();
}
