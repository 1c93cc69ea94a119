/*
 * Decodes a byte buffer into a header (version and type bits, a two-byte product string) and a
 * list of ConsumableEntry records read from length-prefixed blocks starting at offset 7. parse
 * writes straight into the public fields of this object and of each new entry, so callers read
 * those fields after it returns true. toString renders the decoded values as indented text, and
 * ConsumableEntry.isSameAs compares two decoded entries field by field. A static table maps
 * two-character codes to display strings.
 */
package consumable.info;

import com.syrovia.common.ByteUtils;
import com.syrovia.common.DzArrays;
import com.syrovia.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Consumable {
    /**
     * High three bits of byte 1 kept in place, not shifted down, so values are multiples of 32
     * from 0 to 224.
     */
    public int consumableVersion;
    public String product;
    public int consumableType;
    /**
     * Keeps its earlier value (null on a new object) when parse fails or the buffer ends at or
     * before offset 7.
     */
    public List<ConsumableEntry> consumables;

    /**
     * Returns false for null or empty data, for an entry shorter than 23 bytes or running past the
     * end, or for an entry with a non-zero read result; header fields set before such a failure
     * keep their new values. Buffers of 1 to 7 bytes return true with only the header fields they
     * reach filled.
     */
    public boolean parse(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        if (data.length > 1) {
            consumableVersion = data[1] & 0xE0;
            // Low four bits only; bits 4 of the same byte is read by neither field.
            consumableType = data[1] & 0x0F;
        }

        if (data.length > 3) {
            product = StringUtils.fromBytes(new byte[]{data[2], data[3]});
        }
        // When byte 6 equals 0x12 this flag is passed as the second argument of every
        // ByteUtils.toInt call below, so one byte of the header selects how each multi-byte field
        // of every entry is converted.
        boolean is26 = data.length > 6 && data[6] == 0x12;
        if (data.length > 7) {
            int idx = 7;
            List<ConsumableEntry> entries = new ArrayList<>();
            // Each entry starts with a byte holding the length of the rest of the entry.
            while (idx < data.length) {
                // The length byte counts the bytes after itself, so a value of 22 gives a 23-byte
                // entry, the smallest accepted, which just reaches index 22 where size is read.
                int entryLength = (data[idx] & 0xFF) + 1;
                int length = idx + entryLength;
                // A short or overrunning entry rejects the whole buffer and discards entries
                // already decoded, because consumables is only assigned after the loop.
                if (entryLength < 23 || length > data.length) {
                    return false;
                }
                byte[] entry = DzArrays.copyOfRange(data, idx, length);
                ConsumableEntry consumableEntry = new ConsumableEntry();
                consumableEntry.busyFlag = entry[1] & 0xFF;
                consumableEntry.readResult = entry[2] & 0xFF;
                // A non-zero read result also aborts with false, so readResult is 0 in every
                // stored entry.
                if (0 != consumableEntry.readResult) {
                    return false;
                }
                consumableEntry.chipType = entry[3] & 0xFF;
                consumableEntry.mark = entry[4] & 0xFF;
                // Byte 6 is split below: its low five bits give ribbonColor and its high three
                // bits, shifted down, give consumableType, so 0x45 gives color 5 and type 2.
                consumableEntry.rawFlags = entry[6] & 0xFF;
                consumableEntry.ribbonColor = entry[6] & 0x1F;
                consumableEntry.consumableType = (entry[6] & 0xE0) >> 5;
                consumableEntry.serialNo = ByteUtils.toInt(DzArrays.copyOfRange(entry, 8, 12), is26);
                consumableEntry.customer = ByteUtils.toInt(DzArrays.copyOfRange(entry, 12, 14), is26);
                consumableEntry.subType = entry[14] & 0xFF;
                // Byte 15 uses two scales: up to 200 it counts halves (120 gives 60.0), above 200
                // each step adds 10 on top of 100 (210 gives 200.0).
                consumableEntry.totalLength = ((entry[15] & 0xFF) <= 200) ? ((entry[15] & 0xFF) * 0.5d) : (100 + ((entry[15] & 0xFF) - 200) * 10d);
                consumableEntry.leftLength = ByteUtils.toInt(DzArrays.copyOfRange(entry, 16, 20), is26);
                consumableEntry.product = StringUtils.fromBytes(DzArrays.copyOfRange(entry, 20, 22));
                consumableEntry.size = entry[22] & 0xFF;
                // The extended fields need an entry of at least 64 bytes, that is a length byte of
                // 63 or more; shorter entries leave them at null or 0.
                if (entry.length >= 64) {
                    consumableEntry.templateId = StringUtils.fromBytes(DzArrays.copyOfRange(entry, 24, 44));
                    // caizhiCode packs three parts in bits 12-15, bits 4-10 and bits 0-3, so
                    // 0x1234 gives caizhiType 1, trade 35 and subTrade 4; bit 11 goes into none of
                    // them.
                    consumableEntry.caizhiCode = ByteUtils.toInt(DzArrays.copyOfRange(entry, 44, 46), is26);
                    consumableEntry.caizhiType = (consumableEntry.caizhiCode & 0xF000) >> 12;
                    consumableEntry.trade = (consumableEntry.caizhiCode & 0x7F0) >> 4;
                    consumableEntry.subTrade = consumableEntry.caizhiCode & 0xF;
                    consumableEntry.addInfo = ByteUtils.toInt(DzArrays.copyOfRange(entry, 46, 48), is26);
                    consumableEntry.totalPages = ByteUtils.toInt(DzArrays.copyOfRange(entry, 48, 50), is26);
                    consumableEntry.leftPages = ByteUtils.toInt(DzArrays.copyOfRange(entry, 50, 52), is26);
                    // A raw 0xFFFF is stored as -1, so a negative leftPages is a marker rather
                    // than a count.
                    consumableEntry.leftPages = (consumableEntry.leftPages == 0xFFFF ? -1 : consumableEntry.leftPages);
                    // Width and height are stored in tenths, so a raw 500 gives 50.0.
                    consumableEntry.pageWidth = ByteUtils.toInt(DzArrays.copyOfRange(entry, 52, 54), is26) * 0.1d;
                    consumableEntry.pageHeight = ByteUtils.toInt(DzArrays.copyOfRange(entry, 54, 56), is26) * 0.1d;
                    consumableEntry.gapType = entry[56] & 0x07;
                    // The upper five bits of byte 56 give the whole part and bit 7 adds 0.5; the
                    // low three bits are gapType, so 0x2B gives gapType 3 and gapLength 5.0.
                    consumableEntry.gapLength = ((entry[56] & 0xF8) >> 3) + ((entry[56] & 0x80) != 0 ? 0.5d : 0);
                    consumableEntry.darkAdjust = entry[58] & 0xFF;
                    // Both 0x00 and 0xFF mean no darkness range and set both limits to 0; any
                    // other byte splits into nibbles, so 0x93 gives max 9 and min 3.
                    if (entry[59] == 0x00 || entry[59] == (byte) 0xFF) {
                        consumableEntry.maxDarkness = 0;
                        consumableEntry.minDarkness = 0;
                    } else {
                        consumableEntry.maxDarkness = (entry[59] & 0xF0) >> 4;
                        consumableEntry.minDarkness = (entry[59] & 0x0F);
                    }
                    consumableEntry.rfidParams = entry[60] & 0xFF;
                    // Byte 62 holds a two-bit type in bits 6-7 and a six-bit code in bits 0-5.
                    consumableEntry.rfidCenterDiffType = (entry[62] & 0xC0) >> 6;
                    int usedPagesRaw = entry[62] & 0x3F;
                    // The six-bit code maps on two scales: up to 50 it is tripled (20 gives 60),
                    // above 50 each step adds 10 on top of 150 (55 gives 200), so the largest
                    // code, 63, gives 280.
                    consumableEntry.rfidCenterDiffValue = (usedPagesRaw >= 0 && usedPagesRaw <= 50 ? 3 * usedPagesRaw : (usedPagesRaw - 50) * 10 + 150);
                }
                entries.add(consumableEntry);
                // The next entry starts right after this one; the loop ends only when idx lands
                // exactly on data.length, since an overrun is rejected above.
                idx = length;
            }
            consumables = entries;
        }
        return true;
    }

    /**
     * Filled once in the static block below; the map is raw-typed, so a lookup returns Object and
     * needs a cast.
     */
    private static Map modelNames = new HashMap<>();

    static {
        modelNames.put("R1", "DT20/DT60/DT61");
        modelNames.put("R2", "DT7330");
        modelNames.put("R3", "DT6250");
        modelNames.put("R4", "DT9600");
        modelNames.put("U1", "DT210/iT-3100");
        modelNames.put("U2", "DT5150/DT5153");
        modelNames.put("U3", "DT-320");
        modelNames.put("U4", "DT5200");
        modelNames.put("U5", "DT5250");
        modelNames.put("U6", "DT5330");
        modelNames.put("U7", "DT5670");
        modelNames.put("U8", "DT5153");
        modelNames.put("U9", "T0");
        modelNames.put("UA", "T1");
        modelNames.put("P0", "P0");
        modelNames.put("P1", "P1");
        modelNames.put("P2", "DP100/YLF");
        modelNames.put("P4", "DP40/DP43/DP45");
        modelNames.put("P8", "DP9210");
    }

    /**
     * Lists the header fields, then one brace-delimited block per entry numbered from 0; rawFlags
     * and caizhiCode are not printed, the latter appearing only as its three parts. A null or
     * empty entry list prints just the header.
     */
    @Override
    public String toString() {
        String toString = "consumableVersion : " + consumableVersion;
        toString += "\n product : " + product;
        toString += "\n consumableType : " + consumableType;
        if (null != consumables && !consumables.isEmpty()) {
            for (int i = 0; i < consumables.size(); i++) {
                ConsumableEntry entry = this.consumables.get(i);
                toString += "\n     consumable" + i + "{";
                toString += "\n     busyFlag : " + entry.busyFlag;
                toString += "\n     readResult : " + entry.readResult;
                toString += "\n     chipType : " + entry.chipType;
                toString += "\n     mark : " + entry.mark;
                toString += "\n     ribbonColor : " + entry.ribbonColor;
                toString += "\n     consumableType : " + entry.consumableType;
                toString += "\n     serialNo : " + entry.serialNo;
                toString += "\n     customer : " + entry.customer;
                toString += "\n     subType : " + entry.subType;
                toString += "\n     totalLength : " + entry.totalLength;
                toString += "\n     leftLength : " + entry.leftLength;
                toString += "\n     product : " + entry.product;
                toString += "\n     size : " + entry.size;
                toString += "\n     templateID : " + entry.templateId;
                toString += "\n     caizhiType : " + entry.caizhiType;
                toString += "\n     trade : " + entry.trade;
                toString += "\n     subTrade : " + entry.subTrade;
                toString += "\n     addInfo : " + entry.addInfo;
                toString += "\n     totalPages : " + entry.totalPages;
                toString += "\n     leftPages : " + entry.leftPages;
                toString += "\n     pageWidth : " + entry.pageWidth;
                toString += "\n     pageHeight : " + entry.pageHeight;
                toString += "\n     gapType : " + entry.gapType;
                toString += "\n     gapLength : " + entry.gapLength;
                toString += "\n     darkAdjust : " + entry.darkAdjust;
                toString += "\n     maxDarkness : " + entry.maxDarkness;
                toString += "\n     minDarkness : " + entry.minDarkness;
                toString += "\n     rfidParams : " + entry.rfidParams;
                toString += "\n     rfidCenterDiffType : " + entry.rfidCenterDiffType;
                toString += "\n     rfidCenterDiffValue : " + entry.rfidCenterDiffValue;
                toString += "\n }";
            }
        }
        return toString;
    }

    /**
     * One decoded entry; parse fills the fields up to size for every entry and the fields from
     * templateId onward only for entries of 64 bytes or more.
     */
    public static class ConsumableEntry {
        public int busyFlag;
        public int readResult;
        public int chipType;
        public int mark;
        /**
         * The whole of byte 6, from which ribbonColor and consumableType are split.
         */
        public int rawFlags;
        public int ribbonColor;
        public int consumableType;
        public int serialNo;
        public int customer;
        public int subType;
        public double totalLength;
        public int leftLength;
        public String product;
        public int size;
        public String templateId;
        public int caizhiCode;
        public int caizhiType;
        public int trade;
        public int subTrade;
        public int addInfo;
        public int totalPages;
        public int leftPages;
        public double pageWidth;
        public double pageHeight;
        public int gapType;
        public double gapLength;
        public int darkAdjust;
        public int maxDarkness;
        public int minDarkness;
        public int rfidParams;
        public int rfidCenterDiffType;
        public int rfidCenterDiffValue;

        /**
         * Compares every decoded field except rawFlags, caizhiCode, leftLength and leftPages, so
         * two readings that differ only in leftLength or leftPages still match. Doubles are
         * compared exactly, product and templateId go through StringUtils.isEqual, and a null
         * other gives false.
         */
        public boolean isSameAs(ConsumableEntry other) {
            if (other == null) return false;
            if (busyFlag != other.busyFlag) return false;
            if (readResult != other.readResult) return false;
            if (chipType != other.chipType) return false;
            if (mark != other.mark) return false;
            if (ribbonColor != other.ribbonColor) return false;
            if (consumableType != other.consumableType) return false;
            if (serialNo != other.serialNo) return false;
            if (customer != other.customer) return false;
            if (subType != other.subType) return false;
            if (totalLength != other.totalLength) return false;
            if (!StringUtils.isEqual(product, other.product)) return false;
            if (size != other.size) return false;
            if (!StringUtils.isEqual(templateId, other.templateId)) return false;
            if (caizhiType != other.caizhiType) return false;
            if (trade != other.trade) return false;
            if (subTrade != other.subTrade) return false;
            if (addInfo != other.addInfo) return false;
            if (totalPages != other.totalPages) return false;
            if (pageWidth != other.pageWidth) return false;
            if (pageHeight != other.pageHeight) return false;
            if (gapType != other.gapType) return false;
            if (gapLength != other.gapLength) return false;
            if (darkAdjust != other.darkAdjust) return false;
            if (maxDarkness != other.maxDarkness) return false;
            if (minDarkness != other.minDarkness) return false;
            if (rfidParams != other.rfidParams) return false;
            if (rfidCenterDiffType != other.rfidCenterDiffType) return false;
            if (rfidCenterDiffValue != other.rfidCenterDiffValue) return false;
            return true;
        }
    }
}
