package datareader;

import com.syrovia.data.PackageReader;

import consumable.info.DataPacket;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a printer's input stream on its own thread, started by the constructor, and splits it into
 * text lines and packets as PackageReader frames them. The end of the stream, or an error while
 * reading it, is reported once through onDisconnected.
 */
public abstract class PrinterStreamReader {
    protected final InputStream inputStream;

    protected final PackageReader parser = new PackageReader() {
        @Override
        protected void onPacket(DataPacket packet) {
            onPacketReceived(packet);
        }

        @Override
        protected void onCommand(String command) {
            onTextReceived(command);
        }
    };

    public PrinterStreamReader(InputStream inputStream) {
        this.inputStream = inputStream;
        Thread thread = new Thread("PrinterStreamReader") {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int count;
                    while ((count = PrinterStreamReader.this.inputStream.read(buffer)) >= 0) {
                        parser.receiveRange(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // a closed socket ends the stream
                }
                onDisconnected();
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public void setPackageListener(PackageReader.PackageListener listener) {
        parser.onData(listener);
    }

    protected abstract void onDisconnected();

    protected abstract void onTextReceived(String text);

    protected abstract void onPacketReceived(DataPacket packet);
}
