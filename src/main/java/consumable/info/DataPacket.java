package consumable.info;

import java.io.InvalidObjectException;

/**
 * One binary frame of the printer protocol, as the literal frames in the code spell it:
 * START_FLAG, command, payload length (one byte), payload, END_FLAG.
 * For example {0x1F, 0x23, 1, 0xFF, 0x88} carries command 0x23 with the payload {0xFF}.
 */
public class DataPacket {
    public static final byte START_FLAG = 0x1F;
    public static final byte END_FLAG = (byte) 0x88;

    public final byte command;
    protected final byte[] bytes;

    public DataPacket(byte command) {
        this(command, new byte[0]);
    }

    public DataPacket(byte command, byte value) {
        this(command, new byte[]{value});
    }

    public DataPacket(byte command, byte value1, byte value2) {
        this(command, new byte[]{value1, value2});
    }

    /**
     * The value goes as four bytes, big-endian.
     */
    public DataPacket(byte command, int value) {
        this(command, new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    /**
     * A compact value below 0x40 takes one byte, one up to 0x3FFF two bytes (0x40 | high, low);
     * the three-byte form (0xC0 | high, middle, low) is built by the caller. Without compact the
     * value goes as two bytes, big-endian.
     */
    public DataPacket(byte command, short value, boolean compact) {
        this(command, compact && value >= 0 && value < 0x40 ? new byte[]{(byte) value}
                : new byte[]{(byte) ((value >>> 8) | (compact ? 0x40 : 0)), (byte) value});
    }

    public DataPacket(byte command, byte[] data) {
        this(command, data, 0, data == null ? 0 : data.length);
    }

    public DataPacket(byte command, byte[] data, int offset, int length) {
        this.command = command;
        bytes = new byte[length + 4];
        bytes[0] = START_FLAG;
        bytes[1] = command;
        bytes[2] = (byte) length;
        if (length > 0) {
            System.arraycopy(data, offset, bytes, 3, length);
        }
        bytes[length + 3] = END_FLAG;
    }

    /**
     * The whole frame.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public int getLength() {
        return bytes.length;
    }

    public byte[] toBytes() {
        return bytes;
    }

    public byte[] getPayload() {
        byte[] payload = new byte[bytes.length - 4];
        System.arraycopy(bytes, 3, payload, 0, payload.length);
        return payload;
    }

    /**
     * Returns null while the frame is incomplete, and throws when it can't be one.
     */
    public static DataPacket parse(byte[] buffer, int offset, int length) throws InvalidObjectException {
        if (length <= 0) {
            return null;
        }
        if (buffer[offset] != START_FLAG) {
            throw new InvalidObjectException("Frame does not start with START_FLAG");
        }
        if (length < 3) {
            return null;
        }
        int size = buffer[offset + 2] & 0xFF;
        if (length < size + 4) {
            return null;
        }
        if (buffer[offset + size + 3] != END_FLAG) {
            throw new InvalidObjectException("Frame does not end with END_FLAG");
        }
        return new DataPacket(buffer[offset + 1], buffer, offset + 3, size);
    }
}
