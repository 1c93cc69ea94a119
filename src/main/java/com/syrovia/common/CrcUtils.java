/*
 * Computes a CRC32 over the UTF-8 bytes of a string; %08X zero-pads, so a value 0x1A2B prints as
 * 00001A2B.
 */
package com.syrovia.common;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public class CrcUtils {

    /** UTF-8 字节的 CRC32，8 位大写十六进制 */
    public static String crc(String text) {
        CRC32 crc = new CRC32();
        crc.update(StringUtils.nonNull(text).getBytes(StandardCharsets.UTF_8));
        return String.format("%08X", crc.getValue());
    }
}
