/*
 * Splits a stream of received bytes into binary packets or text command lines and passes each to
 * the subclass through onPacket or onCommand. Callers feed bytes through receiveBytes or
 * receiveRange, which call onByte once per byte; onByte applies the timing rules kept in
 * ignoreUntil, then hands the byte to processByte, which gathers it in the 1024-byte buffer until
 * a frame is complete. The first buffered byte decides the frame kind: DataPacket.START_FLAG means
 * binary, a byte from 0 to 0x7e means text.
 */
package com.syrovia.data;

import android.os.SystemClock;
import android.text.TextUtils;

import com.syrovia.common.DzArrays;
import com.syrovia.common.Log2;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;

import consumable.info.DataPacket;

import java.io.InvalidObjectException;

public abstract class PackageReader {
    public static final Log2 LOG = Log2.get("DzPrinter.PackageReader");

    // 数据缓存
    protected final byte[] buffer = new byte[1024];
    // 当前缓存区里面数据有效起始位置
    protected int position = 0;
    // 当前读取被忽略的截止时间，0表示不忽略
    protected long ignoreUntil = 0;

    /**
     * 正常流程接收到一包数据的回调
     */
    protected abstract void onPacket(DataPacket packet);

    /**
     * 正常流程接收到打印机发送的命令
     */
    protected abstract void onCommand(String command);

    public interface PackageListener {

    }

    /**
     * 处理读取到的一个字节
     */
    protected boolean processByte(byte c) {
        // A frame longer than 1024 bytes fails here, and onByte then drops the buffered bytes.
        if (position >= buffer.length) {
            LOG.warn("Package exceeds max package size!");

            return false;
        }

        // 进入状态机
        buffer[position++] = c;

        // 先判断第一个字节是不是二进制包识别码
        byte frameFlag = buffer[0];

        // The parse is retried on the growing buffer after every byte: null means more bytes are
        // needed, a complete packet clears the buffer, a malformed one returns false.
        if (frameFlag == consumable.info.DataPacket.START_FLAG) {
            try {
                // 二进制包

                // 解析数据包
                DataPacket packet = consumable.info.DataPacket.parse(buffer, 0, position);
                if (packet != null) {
                    try {
                        // 处理包数据
                        onPacket(packet);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 清空缓存
                    position = 0;

                    return true;
                }

                // 数据包还不完整，继续接收
                return true;
            } catch (InvalidObjectException e) {
                // 数据包格式错误
                LOG.warn("Invalid package: " + DzArrays.toHex(buffer, 0, position));
                e.printStackTrace();
            }

            return false;
        }

        // Bytes are signed, so the negative test covers 0x80 to 0xff.
        if (frameFlag < 0 || frameFlag >= 0x7f) {
            // 首字符超出了字符范围，肯定不是正确的命令
            LOG.warn("Invalid leading byte: " + DzArrays.toHex(buffer, 0, position));
            return false;
        }

        // A zero byte, CR or LF ends a text command; at position 1 the buffer holds only that
        // terminator, so blank lines are consumed without a callback.
        if (c == 0 || c == '\r' || c == '\n') {
            // 读到完整命令了
            if (position > 1) {
                // 读到了有效字符，而不是单纯的换行符

                String command = StringUtils.fromBytes(buffer, 0, position);
                if (command == null) {
                    // 命令包含了非字符串字符
                    LOG.warn("Invalid command: " + DzArrays.toHex(buffer, 0, position));
                    return false;
                }

                command = command.trim();

                if (!TextUtils.isEmpty(command)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("onReadCommand: " + command);
                    }

                    try {
                        onCommand(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 清空缓存
            position = 0;
            return true;
        }

        // Neither a terminator nor a complete frame yet, so keep gathering.
        return true;
    }

    /*
     * 处理读上来的数据，按照打印机协议继续处理
     * */

    public void onByte(final byte c) {
        // uptimeMillis is a monotonic clock since boot, so wall-clock changes do not move the
        // deadlines below.
        long now = SystemClock.uptimeMillis();
        boolean result = false;

        // Three states: 0 is idle; a positive value is the deadline for finishing a partly
        // received frame; a negative value is minus the end of a quiet window in which arriving
        // bytes are discarded.
        if (ignoreUntil != 0) {
            if (ignoreUntil > 0) {
                // 正数，表示已有数据，判断是否要忽略此次数据
                if (now >= ignoreUntil) {
                    if (position != 0) {
                        LOG.warn("Ignored data: " + DzArrays.toHex(buffer, 0, position));
                        position = 0;
                    }

                    // A byte within one second after a timed-out frame is dropped and opens a
                    // quiet window; a later byte is processed as the start of a new frame.
                    if (now < ignoreUntil + 1000) {
                        // 在1000毫秒以内
                        LOG.warn("Ignored data: 0x" + ValueHolder.toHex(c));
                        ignoreUntil = -(now + 1000);
                        return;
                    }
                }
            } else {
                // 负数，表示无数据，判断是否要忽略无数据
                if (now < -ignoreUntil) {
                    // 在这个截止时间内，之前已经被忽略了
                    LOG.warn("Ignored data: 0x" + ValueHolder.toHex(c));
                    // Each dropped byte pushes the window another second out, so a continuous
                    // stream stays ignored until one second passes with no bytes. A failure at
                    // 5000 ms sets -6000; a byte at 5500 is dropped and sets -6500; a byte at 7000
                    // is processed.
                    ignoreUntil = -(now + 1000);
                    return;
                }
            }
        }

        result = processByte(c);

        if (result) {
            // An unfinished frame must complete within 10 seconds of its latest byte; an empty
            // buffer returns to the idle state.
            if (position > 0) {
                // 持续接收状态下，需要重新接收下一个字节
                ignoreUntil = now + 10 * 1000; // 超时时间10秒
            } else {
                ignoreUntil = 0;
            }
        } else {
            // On failure the partial frame is discarded and incoming bytes are ignored for the
            // next second.
            position = 0;
            ignoreUntil = -(now + 1000);
        }
    }

    public void receiveBytes(byte[] data) {
        if (data == null || data.length <= 0) {
            return;
        }

        for (byte c : data) {
            onByte(c);
        }
    }

    public void receiveRange(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return;
        }

        for (int i = 0; i < length; i++) {
            onByte(data[offset + i]);
        }
    }

    public void onData(PackageListener listener) {

    }
}
