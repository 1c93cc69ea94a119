package settings;

import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;

import consumable.info.DataPacket;

/**
 * Changes the connected printer's settings, one command frame each, and re-reads them. Each
 * callback hears the printer's answer (Success, Failed or Timeout).
 */
public class PrinterSettingsController {

    void send(DataPacket packet, IDzPrinter.ProgressCallback callback) {
        IDzPrinter.Factory.getInstance().sendData(packet.toBytes(), callback);
    }

    public void setDarkness(int darkness, IDzPrinter.ProgressCallback callback) {
        send(new DataPacket((byte) 0x41, (byte) darkness), callback);
    }

    public void setPrintSpeed(int speed, IDzPrinter.ProgressCallback callback) {
        send(new DataPacket((byte) 0x42, (byte) speed), callback);
    }

    public void setGapType(int gapType, IDzPrinter.ProgressCallback callback) {
        send(new DataPacket((byte) 0x43, (byte) gapType), callback);
    }

    /**
     * The gap length in 0.01 mm, compact: up to 0x3FFF in two bytes, else three (0xC0 | high).
     */
    public void setGapLength(int gapLength, IDzPrinter.ProgressCallback callback) {
        if (gapLength > 0x3FFF) {
            gapLength = Math.min(gapLength, 0x3FFFFF);
            send(new DataPacket((byte) 0x45, new byte[]{(byte) (gapLength >>> 16 | 0xC0), (byte) (gapLength >>> 8), (byte) gapLength}), callback);
        } else {
            send(new DataPacket((byte) 0x45, (short) gapLength, true), callback);
        }
    }

    public void setAutoPowerOff(int minutes, IDzPrinter.ProgressCallback callback) {
        send(new DataPacket((byte) 0x48, (short) minutes, true), callback);
    }

    /**
     * Switch 0x04 of the switch command 0x4D.
     */
    public void setAutoOutPage(boolean on, IDzPrinter.ProgressCallback callback) {
        send(new DataPacket((byte) 0x4D, new byte[]{(byte) (on ? 1 : 0), 0, 0, 0x04, 0}), callback);
    }

    /**
     * Switch 0x08 of the switch command 0x4D.
     */
    public void setOpenHintVoice(boolean on, IDzPrinter.ProgressCallback callback) {
        send(new DataPacket((byte) 0x4D, new byte[]{(byte) (on ? 1 : 0), 0, 0, 0x08, 0}), callback);
    }

    public void refreshDarkness() {
        PrinterConfig.getInstance().refresh();
    }

    public void refreshSpeed() {
        PrinterConfig.getInstance().refresh();
    }

    public void refreshGapType() {
        PrinterConfig.getInstance().refresh();
    }

    public void refreshGapLength() {
        PrinterConfig.getInstance().refresh();
    }

    public void refreshAutoOutPage() {
        PrinterConfig.getInstance().refresh();
    }

    public void refreshHintVoice() {
        PrinterConfig.getInstance().refresh();
    }

    public void refreshAutoPowerOff() {
        PrinterConfig.getInstance().refresh();
    }
}
