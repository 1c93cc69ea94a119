/*
 * Parses a printer's factory information from raw reply bytes or from Base64 text. decode2 sorts
 * up to two byte arrays into a long record of 14 or more bytes and a short record of 3 to 13
 * bytes, each recognized by the leading characters '5' and '3'. It then fills a DetongFactoryInfo
 * from whichever records are present, and short-record fields are applied after long-record ones.
 * bytesToString renders a byte range in reverse order, and presetValues gives the size picked by a
 * 4-bit index in the short record.
 */
package printer;

import android.util.Log;

import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;

import java.util.Base64;

public abstract class DetongUtils {

    /**
     * Indexed by the low 4 bits of short-record byte 3; decode2 maps indices 6 to 15 to 180.
     */
    protected static final short[] presetValues = {20, 60, 120, 180, 244, 514};  // 预设的数值
    protected static final short[] emptyValues = {};

    /**
     * Walks from end - 1 down to begin, so end is exclusive and bytes come out last-first: begin 7
     * and end 11 render bytes 10, 9, 8 and 7. A null buffer gives null, and begin >= end gives an
     * empty string.
     */
    public static String bytesToString(byte[] buffer, int begin, int end, boolean hex0x) {
        if (buffer == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        if (hex0x) {
            sb.append("");
        }
        for (int i = end - 1; i >= begin; i--) {
            sb.append(ValueHolder.byteToString(buffer[i]));
        }
        return sb.toString();
    }

    /**
     * 出厂信息
     */
    public static class DetongFactoryInfo {
        public short widthScale;
        public short width;
        public short heightScale;
        public short height;
        public short gap;
        public String name;
        public char code;
        public byte flagLow;  // 标志位（低4位）
        public byte flagHigh;  // 标志位（高4位）
        public byte extraLow;  // 扩展标志位（低4位）
        public byte extraHigh;  // 扩展标志位（高4位）
        /**
         * Comes from bytes 12 and 13 of a long record, or from byte 2 of a short record when no
         * long record exists.
         */
        public int length;


        /**
         * 解析以“NT”开头的Base64字符串。
         */
        public static DetongFactoryInfo parse(String noEOL) {
            // Null or empty text, text under 16 characters, or text not starting with 'N','T'
            // returns null before any decoding.
            if (StringUtils.isEmpty(noEOL)) {
                return null;
            }

            if (noEOL.length() < 16) {
                return null;
            }
            if (noEOL.charAt(0) != 'N' || noEOL.charAt(1) != 'T') {
                return null;
            }

            try {
                // The whole string, prefix included, is Base64-decoded and passed as the first
                // array; invalid Base64 throws, and the exception is logged and turned into null.
                return DetongFactoryInfo.decode2(Base64.getDecoder().decode(noEOL), null);
            } catch (Throwable e) {
                Log.i("", "DetongFactoryInfo.valueOf() exception!");
            }

            return null;
        }

        /**
         * 解析出厂信息；两份数据中可包含长格式（至少14字节）和短格式（3至13字节）的信息。
         *
         * @param info1 第一份数据
         * @param info2 第二份数据
         * @return 解析得到的信息；没有有效数据时返回 null。
         */
        public static DetongFactoryInfo decode2(byte[] info1, byte[] info2) {
            if (info1 == null && info2 == null) {  // 没有有效返回值数据
                return null;
            }

            // 长格式的数据放到 info2，另一份数据留待短格式检查
            byte[] other;
            // A long first array moves to info2, and the second array becomes the short-record
            // candidate, so the two arrays may arrive in either order.
            if (info1 != null && info1.length >= 14 && info1[0] == '5' && info1[1] == '3') {
                other = info2;
                info2 = info1;
                info1 = null;
            } else if (info2 != null && info2.length >= 14 && info2[0] == '5' && info2[1] == '3') {
                // The second array is already the long record, and the first stays as the short
                // candidate with no other fallback.
                other = null;
            } else {
                // With no long record, the second array becomes the short candidate and info2 is
                // cleared.
                other = info2;
                info2 = null;
            }

            // 短格式的数据放到 info1
            if (info1 == null || info1.length < 3 || info1.length >= 14 || info1[0] != '5' || info1[1] != '3') {
                if (other != null && other.length >= 3 && other.length < 14 && other[0] == '5' && other[1] == '3') {
                    info1 = other;
                } else {
                    info1 = null;
                }
            }

            if (info2 == null && info1 == null) {  // 没有有效返回值数据
                return null;
            }

            DetongFactoryInfo result = new DetongFactoryInfo();  // 创建需要的对象
            // Long layout: bytes 2 and 4 are scales, and bytes 3 and 5 are multiplied by 20
            // (unsigned 10 gives 200). Byte 6 is the gap, bytes 7 to 10 are the reversed name,
            // byte 11 is the code, and bytes 12 and 13 are the length.
            if (info2 != null) { // 长格式
                result.widthScale = ValueHolder.toUnsigned(info2[2]);
                result.width = (short) (ValueHolder.toUnsigned(info2[3]) * 20);
                result.heightScale = ValueHolder.toUnsigned(info2[4]);
                result.height = (short) (ValueHolder.toUnsigned(info2[5]) * 20);
                result.gap = ValueHolder.toUnsigned(info2[6]);
                result.name = bytesToString(info2, 7, 11, false);
                result.code = (char) (info2[11]);
                result.length = ValueHolder.bytesToInt(info2[12], info2[13]);

                // Flags need at least 17 bytes; bytes 14 and 15 are not read. For example, 0xA5
                // gives low 5 and high 10.
                if (info2.length > 16) {
                    result.flagLow = (byte) (info2[16] & 0x0F);    // 标志位（低4位）
                    result.flagHigh = (byte) ((info2[16] & 0xFF) >>> 4);  // 标志位（高4位）

                    if (info2.length > 17) {
                        result.extraLow = (byte) (info2[17] & 0x0F);    // 扩展标志位（低4位）
                        result.extraHigh = (byte) ((info2[17] & 0xFF) >>> 4);  // 扩展标志位（高4位）
                    }
                }
            }

            if (info1 != null) { // 短格式
                // The short record's length is used only when there is no long record.
                if (info2 == null && info1.length > 2) {
                    result.length = (int) (ValueHolder.toUnsigned(info1[2]));
                }

                // Needs 5 bytes, and overrides any long-record size: byte 3 of 0x32 gives index 2,
                // so width and height both become 120 and heightScale becomes 3.
                if (info1.length > 4) {
                    short height = (short) (info1[3] & 0x0F);
                    if (height < presetValues.length) {
                        height = presetValues[height];
                    } else {
                        height = 180;
                    }
                    result.height = height;
                    result.width = height;

                    result.heightScale = (short) ((info1[3] & 0xFF) >>> 4);
                    result.gap = (short) (info1[4] & 0x0F);
                }

                if (info1.length > 5) {
                    // Replaces any code taken from the long record.
                    result.code = (char) info1[5];
                }

                if (info1.length > 6) {
                    // Short-record flags from bytes 6 and 7 replace any flags read from the long
                    // record.
                    result.flagLow = (byte) (info1[6] & 0x0F);    // 标志位（低4位）
                    result.flagHigh = (byte) ((info1[6] & 0xFF) >>> 4);  // 标志位（高4位）

                    if (info1.length > 7) {
                        result.extraLow = (byte) (info1[7] & 0x0F);    // 扩展标志位（低4位）
                        result.extraHigh = (byte) ((info1[7] & 0xFF) >>> 4);  // 扩展标志位（高4位）
                    }
                }
            }
            return result;
        }
    }
}
