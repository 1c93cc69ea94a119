/*
 * Recognises printers from their Bluetooth names and wraps common adapter, bonding and RFCOMM
 * socket calls. parsePrinterName does the core work. It splits a name at its last '-' and peels
 * off an optional '@copies' tail. It then checks the prefix against the configured name filter and
 * trade-name lists, validates the code with a weighted check character, and derives the Bluetooth
 * type and DPI. Names it cannot read this way go to PrinterNameRules. The name lists are read from
 * resources on first use and cached in static fields, and the device-listing helpers reuse the
 * parsing to keep only bonded printers.
 */
package com.syrovia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FlagUtils;
import com.syrovia.common.Log2;
import com.syrovia.common.NumberUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.view.ResourceUtils;

import config.DpiTable;
import res.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public abstract class BluetoothUtils
{
    public static final Log2 log = Log2.getLogger("DzPrinter.BluetoothUtils");

    /*
     * The UUID is a standardized UUID for using the Bluetooth Serial Port Profile (SPP).
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * 打印机类型定义
     */
    public enum PrinterType
    {
        /** 未知打印机类型 */
        None,
        /** 旧系列打印机 */
        LSPP,
        /** 经典蓝牙打印机 */
        SPP,
        /** 低功耗蓝牙打印机 */
        BLE,
        /** 双模蓝牙打印机 */
        Dual,
    }

    /**
     * 打印机信息，通过 {@link #parseName(String, PrinterInfo)} 获取
     */
    public static class PrinterInfo implements Cloneable
    {
        /** 打印机 ID，为 0 时表示不可用。 */
        public short printerId;

        /** 打印机标志 */
        public short flags;

        /** 打印机名称 */
        public String name;
        /** 打印机系列，即名称硬件信息中的字母前缀 */
        public String series;
        /** 打印机支持的蓝牙类型 */
        public PrinterType type;
        /** 打印机连接密码 */
        public String pin;
        /** DPI 相关标志 */
        public int dpiFlags;
        /** 打印机 DPI 值 */
        public int dpi;
        /** 打印机默认宽度 */
        public int width;
        /** 名称中 '@' 之后给出的份数 */
        public int copies;

        /**
         * These defaults stay in place for any field that parsing leaves untouched. dpi and width
         * come from DzConfig, with 203 and 384 as fallbacks.
         */
        public PrinterInfo()
        {
            // A non-zero default id means a freshly built object already counts as available for
            // isAvailable().
            printerId = 9999;
            flags = 0;

            name = "";
            series = "";
            type = PrinterType.None;
            pin = "0000";

            dpiFlags = 0;
            dpi = DzConfig.getInt(R.DzCommon_printer_default_dpi, 203);
            width = DzConfig.getInt(R.DzCommon_printer_default_width, 384);
            copies = 0;
        }

        /**
         * Object.clone gives a shallow field copy. The fields are primitives, Strings and an enum,
         * so the copy shares no mutable state with the source. Because the class implements
         * Cloneable, the exception branch and the null return are not reached.
         */
        @Override
        public PrinterInfo clone()
        {
            try
            {
                return (PrinterInfo)super.clone();
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Only a zero id marks the printer as unusable; the constructor's 9999 passes.
         */
        public boolean isAvailable()
        {
            return printerId != 0;
        }
    }

    /**
     * Checks if a device is a printer.
     *
     * @param device the device to be checked.
     * @return true if given device is a printer, otherwise false will be returned.
     */
    public static boolean isPrinterDevice(BluetoothDevice device)
    {
        // Goes through getDevicePrinterType, which parses the device name with legacy names
        // allowed, so legacy models also count as printers here.
        return getDevicePrinterType(device) != PrinterType.None;
    }

    /**
     * Checks if a device name is a printer name.
     *
     * @param name the name to be checked.
     * @return true if given name is a printer name, otherwise false will be returned.
     */
    public static boolean isPrinterName(String name)
    {
        // Legacy names are accepted, because getPrinterTypeByName reaches parsePrinterName with
        // allowLegacy set to true.
        return getPrinterTypeByName(name) != PrinterType.None;
    }

    /**
     * Checks if a device name is a printer name which matches the given filter.
     *
     * @param name The name to be checked.
     * @param filter The printer name filter.
     * @return true if given name is a printer name matching the filter, otherwise false will be returned.
     */
    public static boolean isPrinterNameMatching(String name, String filter)
    {
        // The name must parse as a printer before the caller's filter is tried. That filter is
        // built anew with match level 2 on every call.
        if (getPrinterTypeByName(name) == PrinterType.None)
        {
            return false;
        }

        return new NameFilter(filter).matches(name);
    }

    /**
     * Gets printer type by printer name.
     *
     * @param name Printer name
     * @return Printer type
     */
    public static PrinterType getPrinterTypeByName(String name)
    {
        // A null info means only the type is computed and nothing is filled in.
        return parseName(name, null);
    }

    /**
     * 根据打印机名称获取打印机类型。
     *
     * @param name
     *            打印机名称
     * @param info
     *            打印机信息返回对象，不为 null 时填入解析出的信息。
     * @return 打印机类型
     */
    public static PrinterType parseName(String name, PrinterInfo info)
    {
        // Always allows legacy names; use parsePrinterName directly to exclude them.
        return parsePrinterName(name, true, info);
    }

    /**
     * 根据打印机名称获取打印机类型。
     *
     * @param name
     *            打印机名称
     * @param allowLegacy
     *            是否把旧系列打印机作为支持的机型
     * @param info
     *            打印机信息返回对象，不为 null 时填入解析出的信息。
     * @return 打印机类型
     */
    public static PrinterType parsePrinterName(String name, boolean allowLegacy, PrinterInfo info)
    {
        // After trimming, a null or empty name yields None without touching info, and surrounding
        // blanks cannot shift the split points below.
        name = StringUtils.trim(name);

        if (TextUtils.isEmpty(name))
        {
            return PrinterType.None;
        }

        // info.name holds the whole trimmed name here, so fallback paths still report it; on full
        // success it is replaced by the prefix without the '@' tail.
        if (info != null)
        {
            info.name = name;
        }

        // Parsing needs a '-' after the first character and more than eight characters after it.
        // For "XY-1234567" (i = 2, length 10), the test 2 + 8 >= 10 hands the name to
        // PrinterNameRules.
        int i = name.lastIndexOf('-');

        if (i <= 0 || (i + 8 >= name.length()))
        {
            return PrinterNameRules.getPrinterType(name, info);
        }

        int copies = 0;
        String series = "";
        String prefix = name;
        // Everything after the last '-' is the code to validate, while prefix keeps the full name
        // until an '@' tail is removed.
        String macString = name.substring(i + 1);
        int j = macString.lastIndexOf('@');

        // An '@' counts as a copies marker only when it is not first and at most six characters
        // follow it. Example: "XY-12345678@3" gives macString "12345678@3" and j = 8. That yields
        // copies 3, prefix "XY-12345678" and macString "12345678". An '@' placed too early stays
        // in the code, fails the pattern below and leads to the rule table.
        if (j > 0 && j + 7 >= macString.length())
        {
            String opts = macString.substring(j + 1);

            // A negative parse result is clamped to zero copies.
            if ((copies = NumberUtils.parseInt(opts)) < 0)
            {
                copies = 0;
            }

            prefix = name.substring(0, name.length() - macString.length() + j);
            macString = macString.substring(0, j);

            // Removing the '@' tail can leave too short a code, which is then handed to
            // PrinterNameRules like any unparsed name.
            if (macString.length() < 8)
            {
                return PrinterNameRules.getPrinterType(name, info);
            }
        }

        // The prefix is filtered, not the raw name, so the '@copies' tail never affects the match.
        // A rejection here returns None directly, without consulting PrinterNameRules.
        if (!printerNameFilter.matches(prefix))
        {
            return PrinterType.None;
        }

        // Legacy detection runs before the code-format check and compares the whole trimmed name,
        // including any '@' tail, with the legacy list. It passes an empty trade name, which
        // isTradeNameAllowed accepts only while the trade-name list is empty.
        if (allowLegacy && PrinterConfig.supportsLegacyPrinters()) {

            // 把旧系列打印机作为支持的机型返回
            if (isLegacyPrinterName(name) &&
                    isTradeNameAllowed(""))
            {

                return PrinterType.LSPP;
            }
        }

        // The code must be zero to two capital letters, then four or five digits, then two to five
        // digits or capitals, then two digits. Examples are "AB12345678" or "12312345"; anything
        // else goes to PrinterNameRules.
        if (!Pattern.matches("^[A-Z]{0,2}[0-9]{4,5}[0-9A-Z]{2,5}[0-9]{2}$", macString))
        {
            return PrinterNameRules.getPrinterType(name, info);
        }

        // nc weighs the series letters, no the first three code characters and ns the characters
        // from index 4 on. onlyDigits is taken before any letters are stripped, so it is true only
        // when there is no series.
        int nc = 0, no = 0, ns = 0;
        boolean onlyDigits = TextUtils.isDigitsOnly(macString);

        // A non-digit second character means two series letters; otherwise, a non-digit first
        // character means one. Since the pattern allows letters only at the front, what remains
        // starts with at least four digits, which the type switch below relies on.
        if (!Character.isDigit(macString.charAt(1)))
        {
            series = macString.substring(0, 2);
            macString = macString.substring(2);
            nc = 11 * series.charAt(0) + 13 * series.charAt(1);
        }
        else if (!Character.isDigit(macString.charAt(0)))
        {
            series = macString.substring(0, 1);
            macString = macString.substring(1);
            nc = 17 * series.charAt(0);
        }

        // A series refused by the trade-name lists sends the name to PrinterNameRules. Without a
        // series the empty string is checked, which passes only while that list is empty.
        if (macString.length() < 8 || !isTradeNameAllowed(series))
        {
            return PrinterNameRules.getPrinterType(name, info);
        }

        // The check character is this table's entry at the weighted sum modulo 10.
        String serialStart = "5682904137";

        // 第 4 位是校验位，由其余各位加权求和后查表得到
        if (!onlyDigits || macString.length() >= 9 || macString.charAt(3) != '0')
        {
            // The check is skipped only for an all-digit code of exactly eight characters whose
            // fourth character is '0'. Digits count by numeric value: weights 2, 3 and 5 for the
            // first three, then 7 at even and 9 at odd indexes from 4. For "12312345", no = 2 + 6
            // + 15 = 23 and ns = 14 + 27 + 28 + 45 = 114. The total 137 selects table index 7,
            // which must equal the fourth character '1'; a mismatch goes to the rule table.
            if (onlyDigits)
            {
                no = 2 * (macString.charAt(0) - '0');
                no += 3 * (macString.charAt(1) - '0');
                no += 5 * (macString.charAt(2) - '0');

                for (i = 4; i < macString.length(); i += 1)
                {
                    ns += (macString.charAt(i) - '0') * ((i & 1) == 0 ? 7 : 9);
                }

                ns += nc + no;

                if (serialStart.charAt(ns % 10) != macString.charAt(3))
                {
                    return PrinterNameRules.getPrinterType(name, info);
                }
            }
            else
            {
                // With series letters present, the same weights apply to character codes rather
                // than digit values. nc adds 11 and 13 times the two letter codes, or 17 times a
                // single one, before the same modulo-10 lookup.
                no = 2 * macString.charAt(0);
                no += 3 * macString.charAt(1);
                no += 5 * macString.charAt(2);

                for (i = 4; i < macString.length(); i += 1)
                {
                    ns += macString.charAt(i) * ((i & 1) == 0 ? 7 : 9);
                }

                ns += nc + no;

                if (serialStart.charAt(ns % 10) != macString.charAt(3))
                {
                    return PrinterNameRules.getPrinterType(name, info);
                }
            }
        }

        PrinterType ret;

        // Characters 1 and 2 of the code, always digits here, pick the type in bands of twenty: 00
        // to 19 is Dual, 20 to 39 SPP, 40 to 59 BLE. 60 and above go to the rule table. Example:
        // "12312345" gives 23 / 20 = 1, so SPP.
        switch (Integer.parseInt(macString.substring(1, 3)) / 20)
        {
            case 0:
                ret = PrinterType.Dual;
                break;
            case 1:
                ret = PrinterType.SPP;
                break;
            case 2:
                ret = PrinterType.BLE;
                break;
            default:
                return PrinterNameRules.getPrinterType(name, info);
        }

        // info is filled only on this success path; every earlier fallback leaves DPI, copies,
        // type and series to PrinterNameRules or the constructor defaults.
        if (info != null)
        {
            // From nine characters on, index 4 is read as a DPI digit c. Values 5 to 9 set flag
            // 0x1000 and reuse the table entries of 0 to 4 through c % 5. Shorter codes clear the
            // flag and take 203 dpi without a series and 300 with one.
            if (macString.length() >= 9 && Character.isDigit(macString.charAt(4)))
            {
                int c = macString.charAt(4) - '0';
                info.dpiFlags = FlagUtils.setFlag(info.dpiFlags, 0x1000, c >= 5);
                info.dpi = DpiTable.dpis[c % 5];
            }
            else
            {
                info.dpiFlags = FlagUtils.clearFlag(info.dpiFlags, 0x1000);
                info.dpi = TextUtils.isEmpty(series) ? 203 : 300;
            }

            // prefix lacks the '@copies' tail, so info.name is the same string the name filter was
            // given.
            info.name = prefix;
            info.copies = copies;
            info.type = ret;
            info.series = series;
        }

        return ret;
    }

    /**
     * Gets printer type by Bluetooth device.
     *
     * @param device Bluetooth device object
     * @return Printer type
     */
    public static PrinterType getDevicePrinterType(BluetoothDevice device)
    {
        // Null-safe front for parseDeviceName with nothing to fill in.
        if (device == null)
        {
            return PrinterType.None;
        }

        return parseDeviceName(device, null);
    }

    /**
     * Gets printer type by Bluetooth device.
     *
     * @param device Bluetooth device object
     * @param info   if not null, the parsed printer information is stored here
     * @return Printer type
     */
    public static PrinterType parseDeviceName(BluetoothDevice device, PrinterInfo info)
    {
        if (device == null)
        {
            return PrinterType.None;
        }

        // An unresolved device may report no name; an empty trimmed name then parses as None.
        String name = device.getName();

        return parsePrinterName(name, true, info);
    }

    /**
     * Built once at class load from the supported-names setting with match level 2. Names ending
     * in a '-D' or '-O' code therefore pass this filter whatever its entries say.
     */
    static final NameFilter printerNameFilter =
            new NameFilter(DzConfig.getString(R.DzPrinter_support_printer_names), 2);

    /**
     * These two series are let through by isTradeNameAllowed whenever a non-empty trade-name list
     * exists.
     */
    static boolean isSpecialTradeName(String tradeName)
    {
        return "D".equals(tradeName) ||
               "O".equals(tradeName);
    }

    /**
     * The checks run in this order: an empty list allows everything, and an empty name is then
     * refused. "D", "O" and unrestricted names are accepted, and a listed name returns its own
     * flag. An unlisted name is refused when the list holds any allow entry, and accepted when it
     * holds only deny entries. Example: entries A and -B reject "C"; -B alone accepts "C".
     */
    static boolean isTradeNameAllowed(String tradeName)
    {
        // Read from resources on the first call and cached in the static fields for every later
        // call.
        if (tradeNames == null)
        {
            NameSet nameSet = parseNameSet(ResourceUtils.getString(R.DzPrinter_support_trade_names));

            tradeNames = nameSet.names;
            tradeNamesDefaultAllow = nameSet.defaultAllow;
        }

        if (tradeNames.isEmpty())
        {
            return true;
        }

        if (TextUtils.isEmpty(tradeName))
        {
            return false;
        }
        if (isSpecialTradeName(tradeName))
        {
            return true;
        }

        if (isUnrestrictedTradeName(tradeName))
        {
            return true;
        }
        else if (tradeNames.containsKey(tradeName))
        {
            return (Boolean) tradeNames.get(tradeName);
        }
        else if (tradeNamesDefaultAllow)
        {
            return false;
        }

        return true;
    }

    /**
     * Same lookup as isTradeNameAllowed, but on the unrestricted list. Here an empty list or empty
     * name means not unrestricted, and there are no special series.
     */
    static boolean isUnrestrictedTradeName(String tradeName)
    {
        if (unrestrictedTradeNames == null)
        {
            NameSet nameSet = parseNameSet(ResourceUtils.getString(R.DzPrinter_unrestricted_trade_names));

            unrestrictedTradeNames = nameSet.names;
            unrestrictedNamesDefaultAllow = nameSet.defaultAllow;
        }

        if (unrestrictedTradeNames.isEmpty())
        {
            return false;
        }

        if (TextUtils.isEmpty(tradeName))
        {
            return false;
        }
        if (unrestrictedTradeNames.containsKey(tradeName))
        {
            return (Boolean) unrestrictedTradeNames.get(tradeName);
        }
        else if (unrestrictedNamesDefaultAllow)
        {
            return false;
        }

        return true;
    }

    /**
     * Pairs the upper-cased name-to-flag map with whether any allow entry was seen, which decides
     * how unlisted names are treated.
     */
    static class NameSet
    {
        HashMap names;
        boolean defaultAllow;

        NameSet(HashMap names, boolean defaultAllow)
        {
            this.names = names;
            this.defaultAllow = defaultAllow;
        }
    }

    /**
     * Each item is trimmed and upper-cased. A leading '+' or no sign makes an allow entry and sets
     * defaultAllow; a leading '-' makes a deny entry. A sign with nothing after it is skipped, and
     * a repeated name keeps the flag of its last occurrence. A null split result yields an empty
     * map.
     */
    static NameSet parseNameSet(String nameString)
    {
        HashMap //
                names = new HashMap();
        boolean defaultAllow = false;
        String[] items = StringUtils.split(nameString);

        if (items != null)
        {
            for (String name : items)
            {
                name = StringUtils.toUpperCase(StringUtils.nonNull(name).trim());

                if (TextUtils.isEmpty(name))
                {
                    continue;
                }

                char p = name.charAt(0);

                switch (p)
                {
                    default:
                    names.put(name, true);
                    defaultAllow = true;
                    break;

                    case '+':

                    name = name.substring(1).trim();

                    if (!TextUtils.isEmpty(name))
                    {
                        names.put(name, true);
                        defaultAllow = true;
                    }

                    break;

                    case '-':

                    name = name.substring(1).trim();

                    if (!TextUtils.isEmpty(name))
                    {
                        names.put(name, false);
                    }

                    break;
                }
            }
        }

        return new NameSet(names, defaultAllow);
    }

    /**
     * Allow/deny filter over device names, parsed from a ';'-separated list in which a '+' or
     * unsigned entry allows and a '-' entry denies. The one-argument constructor uses match level
     * 2.
     */
    static class NameFilter
    {
        /**
         * Level 1 and above accept names ending in a '-D' code; level 2 and above also accept '-O'
         * codes. Both happen before any listed entry is consulted.
         */
        protected final int matchLevel;
        protected final List<String> //
                allowNames = new ArrayList<>(),
                denyNames = new ArrayList<>();
        protected final List<Pattern> //
                allowPatterns = new ArrayList<>(),
                denyPatterns = new ArrayList<>();

        /**
         * Both patterns require the name to end in '-', the series letter and a code of the shape
         * parsePrinterName checks. They do not verify the check character.
         */
        static final Pattern dualPattern = Pattern.compile(".*-D[0-9]{4,5}[0-9A-Z]{2,5}[0-9]{2}$");

        static final Pattern oPattern = Pattern.compile(".*-O[0-9]{4,5}[0-9A-Z]{2,5}[0-9]{2}$");

        NameFilter(String nameFilter)
        {
            this(nameFilter, 2);
        }

        NameFilter(String nameFilter, int matchLevel)
        {
            this.matchLevel = matchLevel;

            String[] items = StringUtils.splitBy(nameFilter, ';');

            if (items != null && items.length > 0)
            {
                for (String name : items)
                {
                    // Blank items and signs with nothing after them are skipped.
                    name = StringUtils.nonNull(name).trim();

                    if (TextUtils.isEmpty(name))
                    {
                        continue;
                    }

                    char p = name.charAt(0);
                    boolean allow = true;

                    switch (p)
                    {
                        default:
                        break;

                        case '+':

                        name = name.substring(1).trim();

                        if (name.isEmpty())
                        {
                            continue;
                        }

                        break;

                        case '-':

                        name = name.substring(1).trim();

                        if (name.isEmpty())
                        {
                            continue;
                        }

                        allow = false;

                        break;
                    }

                    // An entry containing any of these characters is compiled as a regex, and
                    // others are compared through StringUtils.isMatch. An entry that fails to
                    // compile is printed and dropped, so it neither allows nor denies.
                    String pat = "()[]{},^$\\/*?";

                    if (StringUtils.indexOfAny(name, pat) >= 0)
                    {
                        try
                        {
                            if (allow)
                            {
                                allowPatterns.add(Pattern.compile(name));
                            }
                            else
                            {
                                denyPatterns.add(Pattern.compile(name));
                            }
                        }
                        catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        if (allow)
                        {
                            allowNames.add(name);
                        }
                        else
                        {
                            denyNames.add(name);
                        }
                    }
                }
            }
        }

        /**
         * An empty name never matches. Each entry is tried first on the name cut at its last '-'
         * and then on the full name. Example: a filter "-P1.*" becomes a deny pattern, and it
         * refuses "P1-12345678" through the short name "P1".
         */
        boolean matches(String name)
        {
            if (TextUtils.isEmpty(name))
            {
                return false;
            }
            // 去掉名称中最后一个 '-' 及其后面的部分
            String shortName = stripPortSuffix(name);
            // The '-D' and '-O' shortcuts come first, so they bypass even the deny entries.
            if (matchLevel >= 1 && name.indexOf("-D") > 0 && dualPattern.matcher(name).matches())
            {
                return true;
            }
            if (matchLevel >= 2 && name.indexOf("-O") > 0 && oPattern.matcher(name).matches())
            {
                return true;
            }
            // Deny entries are checked before allow entries, so a name that hits both is refused.
            for (String s : denyNames)
            {
                if (StringUtils.isMatch(s, shortName))
                {
                    return false;
                }
                if (StringUtils.isMatch(s, name))
                {
                    return false;
                }
            }

            for (Pattern p : denyPatterns)
            {
                if (p.matcher(shortName).matches())
                {
                    return false;
                }
                if (p.matcher(name).matches())
                {
                    return false;
                }
            }

            for (String s : allowNames)
            {
                if (StringUtils.isMatch(s, shortName))
                {
                    return true;
                }
                if (StringUtils.isMatch(s, name))
                {
                    return true;
                }
            }

            for (Pattern p : allowPatterns)
            {
                if (p.matcher(shortName).matches())
                {
                    return true;
                }
                if (p.matcher(name).matches())
                {
                    return true;
                }
            }

            // With no allow entries, the filter is deny-only, and any name not denied matches.
            if (allowNames.isEmpty() && allowPatterns.isEmpty())
            {
                return true;
            }

            return false;
        }
    }

    /**
     * Lazily filled caches; null means the list has not been read from resources yet.
     */
    static boolean tradeNamesDefaultAllow = false;
    static boolean unrestrictedNamesDefaultAllow = false;
    static HashMap tradeNames = null;
    static HashMap unrestrictedTradeNames = null;
    static HashMap legacyPrinterNames = null;

    /**
     * Builds an upper-cased name set on the first call, then tests the upper-cased name for exact
     * membership. There is no prefix or pattern matching, so an '@' tail or different suffix makes
     * a legacy name miss.
     */
    static boolean isLegacyPrinterName(String name)
    {
        if (legacyPrinterNames == null)
        {
            synchronized (BluetoothUtils.class)
            {
                HashMap names = new HashMap();
                String[] items = StringUtils.split(ResourceUtils.getString(R.DzPrinter_legacy_printer_names));

                if (items != null)
                {
                    for (String s : items)
                    {
                        s = StringUtils.nonNull(s).trim();

                        if (!TextUtils.isEmpty(s))
                        {
                            names.put(StringUtils.toUpperCase(s), Boolean.TRUE);
                        }
                    }
                }

                legacyPrinterNames = names;
            }
        }

        return legacyPrinterNames.containsKey(StringUtils.toUpperCase(name));
    }

    /**
     * Set printer bluetooth connection PIN
     *
     * @param device the device to be set, cannot be null.
     * @param pin    the number to be set
     * @return true if PIN was successfully set.
     */
    public static boolean setDevicePin(BluetoothDevice device, String pin)
    {
        // A null pin, an encoding error or a failed reflective call all end in false.
        try
        {
            return setDevicePinBytes(device, pin.getBytes("UTF-8"));
        }
        catch (Throwable e)
        {
        }

        return false;
    }

    /**
     * Set printer bluetooth connection PIN in bytes
     *
     * @param device the device to set PIN on
     * @param pin    the PIN code in bytes
     * @return true if PIN was successfully set.
     */
    public static boolean setDevicePinBytes(BluetoothDevice device, byte[] pin)
    {
        try
        {
            // The method is looked up by name at runtime. A missing method, a null device or an
            // exception from the call prints a trace and returns false instead of throwing.
            Method m = device.getClass().getMethod("setPin", byte[].class);
            return (Boolean) m.invoke(device, pin);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Create a bond with the remote device.
     *
     * @param device the device to be paired, cannot be null.
     * @return true if the bonding process has begun successfully.
     */
    public static boolean pairDevice(BluetoothDevice device)
    {
        try
        {
            // Reflective call like setDevicePinBytes; a null device or any failure gives false
            // rather than an exception.
            Method m = device.getClass().getMethod("createBond");
            return (Boolean) m.invoke(device);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Remove the bond with the remote device.
     *
     * @param device the device to be unpaired, cannot be null.
     * @return true if the bonding removal process has begun successfully.
     */
    public static boolean unpairDevice(BluetoothDevice device)
    {
        try
        {
            // Reflective lookup by name; a missing method, a null device or a failed call gives
            // false.
            Method m = device.getClass().getMethod("removeBond");
            return (Boolean) m.invoke(device);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Cancel the current device discovery process, if any.
     */
    public static void cancelDiscovery()
    {
        try
        {
            // Discovery is cancelled only while it runs; a device without Bluetooth has a null
            // default adapter and nothing happens.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();

            if (defaultAdapter != null && defaultAdapter.isDiscovering())
            {
                defaultAdapter.cancelDiscovery();
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Close the socket
     */
    public static void closeSocket(BluetoothSocket socket)
    {
        // The input stream, output stream and socket are each closed in a separate try block, so
        // one failure does not skip the rest. All errors are discarded.
        if (socket != null)
        {
            try
            {
                socket.getInputStream().close();
            }
            catch (Throwable e)
            {
            }

            try
            {
                socket.getOutputStream().close();
            }
            catch (Throwable e)
            {
            }

            try
            {
                socket.close();
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Open a rfcomm socket.
     *
     * @param device bluetooth device
     * @return the unconnected socket of rfcomm
     */
    public static BluetoothSocket openRfcommSocket(BluetoothDevice device)
    {
        if (device == null)
        {
            return null;
        }

        BluetoothSocket socket = null;

        try
        {
            // The insecure variant is tried first. An authenticated socket is tried only if that
            // throws, and null comes back when both fail.
            socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
        }
        catch (Throwable e)
        {
            e.printStackTrace();

            try
            {
                socket = device.createRfcommSocketToServiceRecord(sppUuid);
            }
            catch (Throwable e1)
            {
                e1.printStackTrace();
            }
        }

        return socket;
    }

    /**
     * 获取设备地址的类型
     * <p/>
     * 如果是打印机设备请使用 {@link #getAddressTypeByName(String)}
     *
     * @param device
     *
     * @return
     */
    public static IDzPrinter.AddressType getDeviceAddressType(BluetoothDevice device)
    {
        if (device == null)
        {
            return null;
        }

        // Classic and unknown device types both map to SPP.
        switch (device.getType())
        {
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return IDzPrinter.AddressType.DUAL;
            case BluetoothDevice.DEVICE_TYPE_LE:
                return IDzPrinter.AddressType.BLE;
            default:
                return IDzPrinter.AddressType.SPP;
        }
    }

    /**
     * 从打印机名称获取地址类型
     *
     * @param name
     *
     * @return 名称不是打印机名称时返回 null
     */
    public static IDzPrinter.AddressType getAddressTypeByName(String name)
    {
        switch (getPrinterTypeByName(name))
        {
            // Legacy printers connect like classic SPP ones, and a name that does not parse as a
            // printer yields null.
            case LSPP:
            case SPP:
                return IDzPrinter.AddressType.SPP;

            case BLE:
                return IDzPrinter.AddressType.BLE;

            case Dual:
                return IDzPrinter.AddressType.DUAL;

            default:
                return null;
        }
    }

    /**
     * 获取已经配对的打印机列表
     *
     * @param nameFilter 打印机名称过滤器
     * @param matchLevel 名称过滤的匹配级别
     *
     * @return 返回对应的打印机列表
     */
    public static List listPrinters(String nameFilter, int matchLevel)
    {
        // Only bonded devices whose names parse as printers reach the filter, and the result is
        // sorted by name with StringUtils.compare. An empty list is returned when nothing is
        // bonded.
        ArrayList<IDzPrinter.PrinterAddress> devList = new DzArrayList();
        Set<BluetoothDevice> deviceList = getPrinterBondedDevices();

        if (deviceList == null || deviceList.isEmpty())
        {
            return devList;
        }

        // matchLevel decides whether names ending in '-D' or '-O' codes skip the filter entries.
        NameFilter filter = new NameFilter(nameFilter, matchLevel);

        for (BluetoothDevice dev : deviceList)
        {
            String devName = dev.getName();

            if (filter.matches(devName))
            {
                // The address is upper-cased by getDeviceAddress, and the address type is derived
                // again by parsing the name.
                devList.add(new IDzPrinter.PrinterAddress(devName, getDeviceAddress(dev), getAddressTypeByName(devName)));
            }
        }

        devList.sort(new Comparator<IDzPrinter.PrinterAddress>()
        {
            @Override
            public int compare(IDzPrinter.PrinterAddress lhs, IDzPrinter.PrinterAddress rhs)
            {
                return StringUtils.compare(lhs.name, rhs.name);
            }
        });

        return devList;
    }

    public static BluetoothDevice findBondedDeviceByAddress(String address)
    {
        return findBondedDevice(BluetoothAdapter.getDefaultAdapter(), address);
    }

    /**
     * 根据蓝牙地址查找已经配对的蓝牙设备（BluetoothDevice）
     *
     * @param adapter 蓝牙适配器
     * @param address 蓝牙地址
     *
     * @return 如果该蓝牙地址对应的设备已配对返回对应的 BluetoothDevice 对象，否则返回 null。
     */
    public static BluetoothDevice findBondedDevice(BluetoothAdapter adapter, String address)
    {
        try
        {
            // A null adapter or address raises inside the try and ends in null, the same result as
            // no match. Addresses are compared ignoring case.
            Set<BluetoothDevice> devices = adapter.getBondedDevices();

            if (devices != null && devices.size() > 0)
            {
                for (BluetoothDevice device : devices)
                {
                    if (device != null && address.equalsIgnoreCase(device.getAddress()))
                    {
                        return device;
                    }
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取已经配对的设备
     *
     * @return 如果成功返回已配对设备集合，否则返回空集合
     */
    public static Set getBondedDevices()
    {
        try
        {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter != null)
            {
                // With no adapter, or when the call throws, a new empty set is returned, so
                // callers get a set rather than an exception.
                return adapter.getBondedDevices();
            }
        }
        catch (Throwable e)
        {
            log.e("", "BluetoothUtils.getBondedDevices() failed for %s", e.toString());
        }

        return new HashSet();
    }

    /**
     * 获取已经配对的打印机设备
     *
     * @return 如果成功返回已配对打印机设备集合，否则返回空集合
     */
    public static Set getPrinterBondedDevices()
    {
        // Keeps only devices accepted by isPrinterDevice, so legacy names stay in.
        Set<BluetoothDevice> devices = getBondedDevices();
        Set<BluetoothDevice> printerDevices = new HashSet();

        if (devices != null)
        {
            for (BluetoothDevice d : devices)
            {
                if (BluetoothUtils.isPrinterDevice(d))
                {
                    printerDevices.add(d);
                }
            }
        }

        return printerDevices;
    }

    /**
     * Get the normalized device address.
     *
     * @param device The object device
     *
     * @return Return the normalized device address, otherwise null will be returned directly.
     */
    public static String getDeviceAddress(BluetoothDevice device)
    {
        if (device == null)
        {
            return null;
        }

        try
        {
            // Upper-casing gives one address form for comparisons and for the PrinterAddress
            // entries built in listPrinters.
            return StringUtils.toUpperCase(device.getAddress());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static BluetoothDevice getRemoteDeviceByAddress(String address)
    {
        try
        {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter == null || TextUtils.isEmpty(address))
            {
                return null;
            }

            return getRemoteDevice(adapter, address);
        }
        catch (Throwable e)
        {
            log.e("", "BluetoothUtils.getRemoteDevice(%s) failed for %s", address, e.toString());
        }

        return null;
    }

    /**
     * Get a valid remote bluetooth device.
     * <p/>
     * This API will call {@code BluetoothAdapter.enable()} if bluetooth adapter is disabled.
     *
     * @param adapter the bluetooth adapter
     * @param address remote bluetooth device address
     *
     * @return the remote bluetooth device if bluetooth adapter is enable, otherwise null will be returned.
     */
    public static BluetoothDevice getRemoteDevice(BluetoothAdapter adapter, String address)
    {
        try
        {
            if (adapter == null || TextUtils.isEmpty(address))
            {
                return null;
            }

            // A disabled adapter is switched on first, and null is returned if enable() reports
            // false. A malformed address makes the adapter's getRemoteDevice throw, which is
            // logged and gives null.
            if (adapter.isEnabled())
            {
                return adapter.getRemoteDevice(address);
            }
            else if (adapter.enable())
            {
                return adapter.getRemoteDevice(address);
            }
        }
        catch (Throwable e)
        {
            log.e("", "BluetoothUtils.getRemoteDevice(.., %s) failed for %s", address, e.toString());
        }

        return null;
    }

    /**
     * Check bluetooth adapter is enabled or not.
     *
     * @return Return true if bluetooth adapter is enabled, otherwise false will be returned.
     */
    public static boolean isAdapterEnabled()
    {
        try
        {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter == null)
            {
                return false;
            }

            return adapter.isEnabled();
        }
        catch (Throwable e)
        {
            log.e("", "BluetoothUtils.isAdapterEnabled() failed for %s", e.toString());
        }

        return false;
    }

    /**
     * 获取设备的配对状态 Gets the current bond state of the remote device.
     *
     * @param adapter the bluetooth adapter
     * @param address 设备的蓝牙地址 The object bluetooth device address
     *
     * @return Return the bond state, {@link BluetoothDevice#BOND_NONE} if the device cannot be got.
     */
    public static int getBondState(BluetoothAdapter adapter, String address)
    {
        try
        {
            // Goes through getRemoteDevice, so asking for a bond state may switch Bluetooth on.
            // Every failure reports BOND_NONE.
            BluetoothDevice device = getRemoteDevice(adapter, address);

            if (device == null)
            {
                return BluetoothDevice.BOND_NONE;
            }

            return device.getBondState();
        }
        catch (Throwable e)
        {
        }

        return BluetoothDevice.BOND_NONE;
    }

    /**
     * 获取设备的配对状态 Gets the current bond state of the remote device.
     *
     * @param address 设备的蓝牙地址 The object bluetooth device address
     *
     * @return Return the bond state, {@link BluetoothDevice#BOND_NONE} if the device cannot be got.
     */
    public static int getBondStateByAddress(String address)
    {
        return getBondState(BluetoothAdapter.getDefaultAdapter(), address);
    }

    /**
     * 获取设备的名称
     *
     * @param adapter the bluetooth adapter
     * @param address 设备的蓝牙地址 The object bluetooth device address
     *
     * @return Return the bluetooth device name if get successfully, otherwise empty string "" will be returned directly.
     */
    public static String getDeviceName(BluetoothAdapter adapter, String address)
    {
        try
        {
            // Goes through getRemoteDevice and may therefore enable the adapter. Any failure gives
            // the empty string; otherwise the device's own getName result is returned.
            BluetoothDevice device = getRemoteDevice(adapter, address);

            if (device == null)
            {
                return "";
            }

            return device.getName();
        }
        catch (Throwable e)
        {
        }

        return "";
    }

    /**
     * 获取设备的名称
     *
     * @param address 设备的蓝牙地址 The object bluetooth device address
     *
     * @return Return the bluetooth device name if get successfully, otherwise empty string "" will be returned directly.
     */
    public static String getDeviceNameByAddress(String address)
    {
        return getDeviceName(BluetoothAdapter.getDefaultAdapter(), address);
    }

    public static String getDeviceName(BluetoothDevice device)
    {
        // Resolves the device again from its address through the default adapter, rather than
        // reading the name from the given object.
        return device == null ? "" : getDeviceName(BluetoothAdapter.getDefaultAdapter(), device.getAddress());
    }

    /**
     * 查找对应的打印机对象
     *
     * @param nameMac 打印机蓝牙地址，或一个或多个打印机名称
     *
     * @return 返回打印机对象，如果打印机不存在返回 null。
     */
    public static IDzPrinter.PrinterAddress findPrinter(String nameMac)
    {
        List<IDzPrinter.PrinterAddress> devices = IDzPrinter.PrinterList.getPrinters();

        if (devices != null && !TextUtils.isEmpty(nameMac))
        {
            // A ':' after the first character marks an address, matched ignoring case against each
            // listed printer.
            if (nameMac.indexOf(':') > 0)
            {
                for (IDzPrinter.PrinterAddress dev : devices)
                {
                    if (nameMac.equalsIgnoreCase(dev.address))
                    {
                        return dev;
                    }
                }
            }
            else
            {
                IDzPrinter.PrinterAddress printer = null;

                // Each name is compared with the full printer name and with that name cut at its
                // last '-'. The inner loop stops at the first printer per name, but later names
                // overwrite earlier hits, so the last name that matches decides.
                for (String name : StringUtils.split(nameMac))
                {
                    if (TextUtils.isEmpty(name))
                    {
                        continue;
                    }

                    for (IDzPrinter.PrinterAddress dev : devices)
                    {
                        if (name.equalsIgnoreCase(dev.name) || //
                                name.equalsIgnoreCase(stripPortSuffix(dev.name)))
                        {
                            printer = dev;
                            break;
                        }
                    }
                }

                return printer;
            }
        }

        return null;
    }

    /**
     * 去掉设备名称中最后一个 '-' 及其后面的部分
     *
     * @param deviceName 设备名称
     *
     * @return 去掉后缀后的名称；没有 '-' 或 '-' 在开头时返回原名称。
     */
    public static String stripPortSuffix(String deviceName)
    {
        // Example: "AB-C-1" gives "AB-C". "-X" comes back unchanged, as do names without '-' and a
        // null or empty name.
        if (TextUtils.isEmpty(deviceName))
        {
            return deviceName;
        }

        int index = deviceName.lastIndexOf('-');

        if (index > 0)
        {
            return deviceName.substring(0, index);
        }

        return deviceName;
    }
}
