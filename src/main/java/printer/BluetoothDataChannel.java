/*
 * Wraps a Bluetooth socket as a printer data channel. Writes go straight to the socket's output
 * stream, optionally in small chunks with a pause after each. A PrinterStreamReader on the input
 * stream passes disconnects, received text and received packets to notifyPrinterState, sendCommand
 * and sendPacket. The socket field doubles as the connection flag, so close clears it together
 * with the streams and the reader.
 */
package printer;

import android.bluetooth.BluetoothSocket;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DataChannel;
import com.syrovia.data.PackageReader;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterModels;

import datareader.PrinterStreamReader;

import consumable.info.DataPacket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BluetoothDataChannel implements DataChannel {

    protected BluetoothSocket socket;
    protected InputStream inputStream;  // 打印机返回内容的流
    protected OutputStream outputStream;  // 向打印机发送内容的流

    protected PrinterStreamReader reader;  // 打印机返回数据的读类

    /**
     * Both streams are obtained first, so if either call throws, the constructor fails and no
     * channel exists.
     */
    public BluetoothDataChannel(BluetoothSocket socket) throws IOException {
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();

        // Each reader event is mapped to one channel call: a disconnect reports the Disconnected
        // state, text goes to sendCommand and a packet goes to sendPacket.
        reader = new PrinterStreamReader(inputStream) {
            @Override
            protected void onDisconnected() {
                notifyPrinterState(IDzPrinter.PrinterState.Disconnected);
            }

            @Override
            protected void onTextReceived(String data) {
                sendCommand(data);
            }

            @Override
            protected void onPacketReceived(DataPacket data) {
                sendPacket(data);
            }
        };
        // Stored last, so isConnected only turns true once the streams and the reader exist.
        this.socket = socket;
    }

    @Override
    public void close() {
        // A second close sees a null socket and does nothing.
        if (isConnected()) {
            BluetoothUtils.closeSocket(socket);
            socket = null;
            inputStream = null;
            outputStream = null;
            reader = null;
        }
    }

    @Override
    public void setProgressListener(PackageReader.PackageListener listener) {
        // Must be called while connected, because close sets reader to null.
        reader.setPackageListener(listener);
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * 通过蓝牙通道发送原始数据。
     *
     * @param data      需要发送的数据
     * @param offset    需要发送的数据的起始位置。
     * @param length    需要发送的数据的长度。
     * @param needSlice 是否缓慢逐段发送。
     * @return 是否发送成功。
     */
    @Override
    public boolean write(byte[] data, int offset, int length, boolean needSlice) {
        // Rejects null data, a negative offset, a non-positive length or a range past the end, for
        // example offset 10 with length 8 on a 16-byte array.
        if (data == null || offset < 0 || length <= 0) {
            return false;
        } else if (offset + length > data.length) {
            return false;
        }

        if (!isConnected()) {
            return false;
        }

        try {
            // Example: 45 bytes with slicing are sent as two 20-byte writes and then a 5-byte
            // tail, each flushed and followed by sleepQuietly(5).
            final int slice = 20;  // 每段发送的字节数
            if (needSlice) {
                while (length >= slice) {  // 如果有需要分段发送
                    outputStream.write(data, offset, slice);
                    outputStream.flush();
                    DzApplication.sleepQuietly(5L);
                    length -= slice;
                    offset += slice;
                }
                if (length > 0) {  // 发送最后一段
                    outputStream.write(data, offset, length);
                    outputStream.flush();
                    DzApplication.sleepQuietly(5L);
                }
            } else {
                // Without slicing, the whole range goes out in one write and one flush.
                outputStream.write(data, offset, length);
                outputStream.flush();
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean sendRequest(PrinterModels.PrintRequest request) {
        // Sends nothing, and succeeds only when bit 0 of the request flags is set.
        return (request.flags & 1) != 0;
    }

    @Override
    public String getDeviceName() {
        // Returns the remote device's address, or null once the channel is closed.
        return socket == null ? null : BluetoothUtils.getDeviceAddress(socket.getRemoteDevice());
    }

    @Override
    public boolean cancelRequest(PrinterModels.PrintRequest request) {
        return StringUtils.compareVersion(request.version, "") < 0;
    }
}
