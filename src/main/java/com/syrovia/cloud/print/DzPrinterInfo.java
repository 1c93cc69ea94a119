/*
 * Holds one printer's reported properties and connection details, plus a static, file-backed
 * history of printers that have connected. Instance methods turn raw codes in the fields into
 * display text: status messages, device types, battery percentage and bars, and the speed and
 * darkness choices allowed at a given level. The history keeps the same objects in two lists. One
 * is newest-first by connect time; the other is sorted by address so it can be binary-searched.
 * Every add or delete updates both lists and then rewrites the whole history as JSON. init must
 * run first to set the file path and load the file; until then save does nothing and returns
 * false.
 */
package com.syrovia.cloud.print;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzConfig;
import com.syrovia.common.DzTime;
import com.syrovia.common.ValueHolder;
import com.syrovia.common.StringUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.printer.IDzPrinter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.res2.ResourceIds;

/**
 * 打印机信息
 */
public class DzPrinterInfo implements Cloneable {
    /**
     * 打印机软件版本号
     */
    @JSONField
    public String mSoftwareVersion;

    /**
     * 打印机硬件版本号
     */
    @JSONField
    public String mHardwareVersion;

    /**
     * 打印机生产厂商
     */
    @JSONField
    public String manufacturer;

    /**
     * 打印机生产日期
     */
    @JSONField
    public String mManuShipTime;

    /**
     * 设备MCU ID
     */
    @JSONField
    public String mMcuId;

    /**
     * 打印机序列号
     */
    @JSONField
    public String mSeriesName;

    @JSONField
    public int mNullLines;

    /**
     * 打印机连接类型
     */
    @JSONField
    public int mConnectType;

    /**
     * Selects the voltage table in powerPercentArray: 1 and 3 each have their own table, and any
     * other value, including 0, uses the middle table.
     */
    @JSONField
    public int mBatteryCount;

    /**
     * 打印机地址类型
     */
    @JSONField
    public int mDeviceAddrType;

    /**
     * 打印机名称
     */
    @JSONField
    public String mDeviceName;

    /**
     * 打印机地址
     */
    @JSONField
    public String mDeviceAddress;

    /**
     * 打印机DevInt
     */
    @JSONField
    public String mDevIntName;

    /**
     * 打印机设备类型
     */
    @JSONField
    public int mDeviceType;

    /**
     * 最后连接打印机的时间
     */
    @JSONField
    public String mConnectTime;

    /**
     * 最后获取的打印机的状态
     */
    @JSONField
    public int mPrinterStatus;

    /**
     * 打印机驱动Buffer剩余容量
     */
    @JSONField
    public int mHeapUnused;

    /**
     * 打印机驱动Buffer可连续使用的最大容量
     */
    @JSONField
    public int mHeapMinUnused;

    /**
     * 打印机最大堆栈
     */
    @JSONField
    public int mMaxStack;

    /**
     * 打印机驱动Buffer的首地址
     */
    @JSONField
    public String mHeapHead;
    @JSONField
    public String mHeapTail;
    @JSONField
    public String mStackHead;
    @JSONField
    public String mStackTail;

    /**
     * 支持的纸张宽度
     */
    @JSONField
    public int mPaperWidth;

    /**
     * 打印头宽度
     */
    @JSONField
    public int mPrintWidth;

    /**
     * 电机模式
     */
    @JSONField
    public int motorMode;

    /**
     * 打印浓度
     */
    @JSONField
    public int mPrintDarkness;

    /**
     * Selects which darkness values getSupportDarknessList offers: 3 and 5 give reduced sets, and
     * any other value gives all of 0 to 15.
     */
    @JSONField
    public int mPrintDarknessLevel;

    public int mPrintSpeedLevel;

    /**
     * 纸张间隙类型
     */
    @JSONField
    public int mGapType;

    /**
     * 打印机支持的间隙类型列表
     */
    @JSONField
    public String mSupportedGapTypes;

    /**
     * 打印机支持的电机模式列表
     */
    @JSONField
    public int[] mSupportedMotorModes;

    /**
     * 纸张间隙长度
     */
    @JSONField
    public int mGapLength;

    /**
     * 每英寸打印的像素数
     */
    @JSONField
    public int mPrinterDPI;

    /**
     * 打印引擎的各类状态
     */
    @JSONField
    public int mHardwareFlags;

    /**
     * 打印控制的各类状态
     */
    @JSONField
    public int mSoftwareFlags;

    @JSONField
    public int mPeripheralFlags;

    /**
     * 打印一张标签时的打印线数
     */
    @JSONField
    public int mPrintLines;

    /**
     * 工作最大打印线数
     */
    @JSONField
    public int mWorkLines;
    @JSONField
    public int mPrintSpeed;
    /**
     * 打印机开电打印页数
     */
    @JSONField
    public int mPrintPages;

    /**
     * 当前打印机头温
     */
    @JSONField
    public double mPrinterHeadtemp;

    /**
     * 当前电池电压
     */
    @JSONField
    public double mBatteryVoltage;

    /**
     * 当前电池电量格数
     */
    @JSONField
    public String mBatteryVoltageCount;

    /**
     * 打印机的充电状态
     */
    @JSONField
    public int mChargeStatus;

    /**
     * 箱体名称
     */
    @JSONField
    public int mPrinterLocateArea;

    /**
     * 是否连接办公硬件
     */
    @JSONField
    public boolean mIsConnectedAdapter;

    /**
     * 打印机中设置的休眠时间
     */
    @JSONField
    public int mAutoPowerOffMins;

    @JSONField
    public boolean mAutoOutPage;

    @JSONField
    public boolean mOpenHintVoice;

    /**
     * Also used by the address lookups below as a probe object that has only mDeviceAddress set.
     */
    public DzPrinterInfo() {
    }

    /**
     * Delegates to the three-argument constructor, converting the address type enum to its int
     * value.
     */
    public DzPrinterInfo(IDzPrinter.PrinterAddress address) {
        this(address.name, address.address, IDzPrinter.AddressType.toValue(address.addressType));
    }

    /**
     * Trims both strings and writes the same type value into mConnectType and mDeviceAddrType, so
     * the two start equal.
     */
    public DzPrinterInfo(String deviceName, String deviceAddress, int deviceAddrType) {
        mDeviceName = StringUtils.trim(deviceName);
        mDeviceAddress = StringUtils.trim(deviceAddress);
        mConnectType = deviceAddrType;
        mDeviceAddrType = deviceAddrType;
    }

    /**
     * True only for status 0, the same code that getPrinterStatus maps to the normal text.
     */
    public boolean isNormalStatus() {
        return mPrinterStatus == 0;
    }

    /**
     * Maps mPrinterStatus to a localized message through DzConfig; any code not listed, including
     * 47 to 49, yields an empty string.
     */
    public String getPrinterStatus() {
        String status;
        switch (mPrinterStatus) {
            case 0: // 正常
                status = DzConfig.getString(ResourceIds.str_normal);
                break;
            case 30: // 电压过低
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_voltoolow);
                break;
            case 31: // 电压过高
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_voltoohigh);
                break;
            case 32: // 打印头传感器错误
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_tphnotfound);
                break;
            case 33: // 打印头过热
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_tphtoohot);
                break;
            case 34: // 标签仓盖被打开
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_cover_opened);
                break;
            case 35: // 缺纸
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_no_paper);
                break;
            case 36: // 碳带仓盖被打开
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_ribbon_can_opened);
                break;
            case 37: // 缺碳带
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_no_ribbon);
                break;
            case 38: // 碳带不匹配
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_unmatched_ribbon);
                break;
            case 39: // 打印头过冷
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_tphtoocold);
                break;
            case 40: // 碳带用完
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_usedup_ribbon);
                break;
            case 41: // 碳带用完
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_usedup_ribbon2);
                break;
            case 42: // 缺标签
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_no_label);
                break;
            case 43: // 标签不匹配
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_unmatched_label);
                break;
            case 44: // 标签用完
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_usedup_label);
                break;
            case 45: // 缺碳带
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_no_ribbon2);
                break;
            case 46: // 碳带型号不匹配
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_unmatched_ribbon2);
                break;
            case 50: // 标签仓被打开
                status = DzConfig.getString(ResourceIds.DzDataController_message_print_failed_label_can_opend);
                break;
            default:
                status = "";
                break;
        }
        // The replacement applies only when mDeviceType is 3 and the message contains the
        // character; other device types get the text unchanged.
        if (mDeviceType == 3 && StringUtils.contains(status, "碳")) {
            // 标签一体机的提示中以“色”代替“碳”
            return status.replace("碳", "色");
        }

        return status;
    }

    public boolean shownAutoOutPage() {
        // True when bit 28 of mSoftwareFlags is clear; for example, flags 0x10000000 gives false
        // and 0 gives true.
        return (mSoftwareFlags & (1 << 28)) != (1 << 28);
    }

    public boolean shownOpenHintVoice() {
        // True only when bit 14 (0x4000) of mHardwareFlags is set.
        return (mHardwareFlags & (1 << 14)) == (1 << 14);
    }

    @JSONField(serialize = false)
    public void setDeviceName(String deviceName) {
        // Unlike the constructor, this neither trims the name nor touches mConnectType; it
        // re-derives only mDeviceAddrType from the name.
        mDeviceName = deviceName;
        mDeviceAddrType = IDzPrinter.AddressType.toValue(BluetoothUtils.getAddressTypeByName(deviceName));
    }

    @JSONField(serialize = false)
    public String getDevIntName() {
        // Returns a non-null value even when the field was never filled, so callers need no null
        // check.
        return StringUtils.nonNull(mDevIntName);
    }

    @JSONField(serialize = false)
    public String getSeriesName() {
        return StringUtils.nonNull(mSeriesName);
    }

    @JSONField(serialize = false)
    public String getShownName() {
        // Falls back to the trimmed address when the name is null or empty; the name itself is
        // returned untrimmed.
        return TextUtils.isEmpty(mDeviceName) ? StringUtils.trim(mDeviceAddress) : mDeviceName;
    }

    public String getShownDeviceName() {
        String deviceName;

        try {
            // Looks up a user-chosen alias stored in the application preferences under the device
            // name as key. An empty result, or any failure such as a non-String value breaking the
            // cast, falls back to mDeviceName.
            deviceName = (String) DzApplication.prefs.get(mDeviceName, "");
            if (StringUtils.isEmpty(deviceName)) {
                deviceName = mDeviceName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            deviceName = mDeviceName;
        }

        return deviceName;
    }

    /**
     * 设备类型
     */
    public String getShownDeviceType() {

        // Types 1 and 2 come from localized resources, while 3, 5 and 6 return fixed Chinese text;
        // 4, 0 and anything else return an empty string.
        switch (mDeviceType) {
            case 1:
                return DzConfig.getString(ResourceIds.DzDataController_printer_type_thermal_transfer);

            case 2:
                return DzConfig.getString(ResourceIds.DzDataController_printer_type_thermal_sensitive);

            case 3:
                return "热转印标签一体机";

            case 5:
                return "热转印线号机";

            case 6:
                return "热转印标牌机";
        }

        return "";
    }

    public int getPowerPercentCount() {
        // A battery bar count reported by the printer wins over the voltage estimate. It is parsed
        // with 0 as the fallback.
        if (!StringUtils.isEmpty(mBatteryVoltageCount)) {
            return ValueHolder.parseInt(mBatteryVoltageCount, 0);
        }
        int powerPercent = getPowerPercentValue();
        // Converts the 0 to 100 percentage to 0 to 4 bars, rounding to nearest: 53 gives
        // round(2.12) = 2, and 100 gives 4.
        return (int) Math.round(powerPercent / 25.0);
    }

    public int getPowerPercentValue() {
        return powerPercentValue(mBatteryCount, mBatteryVoltage);
    }

    public List<Integer> getSupportSpeedList() {
        // Level 1 allows speeds 0 and 3, and level 3 allows 0, 1, 3 and 5; every other level,
        // including 0, allows 0 to 5.
        int[] speeds = switch (mPrintSpeedLevel) {
            case 1 -> new int[]{0, 3};
            case 3 -> new int[]{0, 1, 3, 5};
            default -> new int[]{0, 1, 2, 3, 4, 5};
        };
        // A fresh list is built on every call, so callers may modify it without affecting later
        // results.
        List<Integer> ranges = new ArrayList<>();
        for (int t : speeds) {
            ranges.add(t);
        }
        return ranges;
    }

    public List<Integer> getSupportDarknessList() {
        // Level 3 offers four darkness values and level 5 offers six, always including 0 and 10;
        // any other level offers every value from 0 to 15.
        int[] darknesses = switch (mPrintDarknessLevel) {
            case 3 -> new int[]{0, 4, 6, 10};
            case 5 -> new int[]{0, 1, 4, 6, 10, 15};
            default -> new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        };
        List<Integer> ranges = new ArrayList<>();
        for (int t : darknesses) {
            ranges.add(t);
        }
        return ranges;
    }

    @JSONField(serialize = false)
    public boolean isGapTypeSupported(int gapType) {
        // mSupportedGapTypes is a delimited list of decimal codes. A null or empty split result
        // means no type is supported, so the method returns false.
        String[] types = StringUtils.split(mSupportedGapTypes);
        if (types != null && types.length > 0) {
            // Compares as text, so the stored entries must match Integer formatting exactly; an
            // entry written as "01" would not match 1.
            String gapTypeStr = "" + gapType;

            for (String s : types) {
                if (s.equals(gapTypeStr)) {
                    return true;
                }
            }
        }

        return false;
    }

    public String getChargeStatus() {
        if (isCharging()) {
            return DzConfig.getString(ResourceIds.DzDataController_message_printer_status_charging);
        } else {
            return DzConfig.getString(ResourceIds.DzDataController_message_printer_status_unCharge);
        }
    }

    @Override
    public String toString() {
        // Includes the derived isConnected flag, which is computed from mConnectTime and
        // mDeviceType.
        return String.format("DzPrinterInfo [mDeviceName=%s, mDeviceAddress=%s, mConnectType=%d, mDeviceAddrType=%d, isConnected=%s]", mDeviceName, mDeviceAddress, mConnectType, mDeviceAddrType, isConnected());
    }

    public String getShownConnectTime(DzTime.TimeFormat fmt) {
        try {
            // Any parse or format failure, including a null or malformed mConnectTime, yields an
            // empty string instead of an exception.
            return DzTime.format(DzTime.parse(mConnectTime), fmt);
        } catch (Throwable e) {
            return "";
        }
    }

    // -----------------------------自定义逻辑-------------------------------------------------------------
    @JSONField(serialize = false)
    public String getShownConnectTime() {
        return getShownConnectTime(DzTime.TimeFormat.Minute);
    }

    /**
     * 为此打印机信息读取一个Copy。改变地址信息，配置信息将共享
     */
    @JSONField(serialize = false)
    public DzPrinterInfo clone(String address) {
        // Shallow copy via Object.clone: the mSupportedMotorModes array and all strings are shared
        // with the original, and only mDeviceAddress is replaced. On failure it prints the trace
        // and returns null.
        DzPrinterInfo pi = null;
        try {
            pi = (DzPrinterInfo) super.clone();
            pi.mDeviceAddress = address;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    @JSONField(serialize = false)
    public DzPrinterInfo clone() {
        DzPrinterInfo pi = null;
        try {
            // Same shallow copy as clone(String) but keeps the address; it returns null if the
            // copy fails.
            pi = (DzPrinterInfo) super.clone();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 更新打印机连接时间为当前时间
     */
    public void setConnectTimeToNow() {
        // Besides recording the time, this makes isConnected true once mDeviceType is also
        // non-zero, which savePrinterInfo requires.
        mConnectTime = DzTime.formatNow(DzTime.TimeFormat.Second);
    }

    /**
     * 保存信息
     */
    public boolean savePrinterInfo() {
        // Records that have never connected, meaning no connect time or device type 0, are never
        // stored.
        if (!isConnected()) {
            return false;
        }

        // Finds any stored record with the same address. The time list entry is removed by
        // identity, since equals is not overridden, and before the address list entry, whose index
        // is still valid at that point.
        int i = sPrinterInfosByMac.binarySearch(this, sComparatorByMac);
        if (i >= 0) {
            sPrinterInfosByTime.remove(sPrinterInfosByMac.get(i));
            sPrinterInfosByMac.remove(i);
        }

        // Inserts into both lists at their sorted positions. The address and connect time must not
        // change later while the object is stored, or both sort orders break.
        sPrinterInfosByTime.insertSorted(this, sComparatorByTime);
        sPrinterInfosByMac.insertSorted(this, sComparatorByMac);

        // Enforces the cap by dropping the last entry of the time list, the one with the smallest
        // connect time string. Saving a 51st distinct printer therefore evicts exactly one record.
        if (sPrinterInfosByTime.size() > SavedInfoMaxCount) {
            DzPrinterInfo oldInfo = sPrinterInfosByTime.get(sPrinterInfosByTime.size() - 1);
            sPrinterInfosByTime.remove(sPrinterInfosByTime.size() - 1);
            sPrinterInfosByMac.remove(oldInfo);
        }

        // The result reflects only the file write; the in-memory lists are already updated even if
        // it returns false.
        return save();
    }

    @JSONField(serialize = false)
    public boolean isConnected() {
        // Both a connect time and a non-zero device type are needed; a parsed record with an empty
        // time counts as not connected.
        return !TextUtils.isEmpty(mConnectTime) && mDeviceType != 0;
    }

    public boolean isCharging() {
        return mChargeStatus == 1;
    }

    /**
     * 获取打印机地址类型
     */
    @JSONField(serialize = false)
    public IDzPrinter.AddressType getAddressType() {
        return IDzPrinter.AddressType.fromValue(mDeviceAddrType);
    }

    @JSONField(serialize = false)
    public IDzPrinter.PrinterAddress getPrinterAddress() {
        return new IDzPrinter.PrinterAddress(mDeviceName, mDeviceAddress, getAddressType());
    }

    /**
     * 当前打印机所在的箱体
     */
    public String getPrinterLocateArea() {
        // Stores a character code: 65 yields "A", and 0 means no area and yields an empty string.
        return mPrinterLocateArea == 0 ? "" : String.valueOf((char) mPrinterLocateArea);
    }
    // ----------------------------------------------------管理连接记录--------------------------

    public static final String fnPrinterConnectHistory = "PrinterConnectHistory.bin";

    /**
     * Upper bound applied on every savePrinterInfo; keepPrinterInfoCount can trim below it.
     */
    public static final int SavedInfoMaxCount = 50;

    /**
     * Null until init runs; save checks it and refuses to write without it.
     */
    protected static String cacheFile;
    /**
     * Shared history ordered newest-first by connect time; index 0 is the most recent printer.
     */
    protected static final DzArrayList<DzPrinterInfo> sPrinterInfosByTime = new DzArrayList<>();
    /**
     * The same objects as sPrinterInfosByTime, ordered by address for binary search; both lists
     * must always hold identical members.
     */
    protected static final DzArrayList<DzPrinterInfo> sPrinterInfosByMac = new DzArrayList<>();

    public static final Comparator<DzPrinterInfo> sComparatorByTime = new Comparator<DzPrinterInfo>() {
        @Override
        public int compare(DzPrinterInfo lhs, DzPrinterInfo rhs) {
            // Negated so that larger connect time strings sort first. Equal times fall back to
            // address order, which keeps the ordering total.
            int c = -StringUtils.compare(lhs.mConnectTime, rhs.mConnectTime);
            return c == 0 ? StringUtils.compare(lhs.mDeviceAddress, rhs.mDeviceAddress) : c;
        }
    };

    public static final Comparator<DzPrinterInfo> sComparatorByMac = new Comparator<DzPrinterInfo>() {
        @Override
        public int compare(DzPrinterInfo lhs, DzPrinterInfo rhs) {
            // Address is the record key; two records with the same address compare equal here and
            // are treated as the same printer.
            return StringUtils.compare(lhs.mDeviceAddress, rhs.mDeviceAddress);
        }
    };

    public static final Comparator<DzPrinterInfo> sComparatorByName = new Comparator<DzPrinterInfo>() {
        @Override
        public int compare(DzPrinterInfo lhs, DzPrinterInfo rhs) {
            // Orders by device name, breaking ties by address so that different printers with the
            // same name stay distinct.
            int c = StringUtils.compare(lhs.mDeviceName, rhs.mDeviceName);
            return c == 0 ? StringUtils.compare(lhs.mDeviceAddress, rhs.mDeviceAddress) : c;
        }
    };

    public static void init(Context context, String directory) {
        // Clearing first lets init be called again, for example with another directory, without
        // duplicating records.
        sPrinterInfosByTime.clear();
        sPrinterInfosByMac.clear();
        cacheFile = FileUtils.toDirectoryPath(directory) + fnPrinterConnectHistory;
        try {
            // A missing, unreadable or malformed file falls into the empty catch below, leaving
            // both lists empty rather than failing.
            List<DzPrinterInfo> allPrinters = JSON.parseArray(FileUtils.readFile(cacheFile), DzPrinterInfo.class);
            if (allPrinters != null && !allPrinters.isEmpty()) {
                for (DzPrinterInfo info : allPrinters) {
                    // Records that lack a connect type get it from the address type, matching what
                    // the constructor does for new records.
                    if (info.mConnectType == 0) {
                        info.mConnectType = info.mDeviceAddrType;
                    }
                }
                sPrinterInfosByTime.addAll(allPrinters);
                sPrinterInfosByTime.sort(sComparatorByTime);
                sPrinterInfosByMac.addAll(allPrinters);
                sPrinterInfosByMac.sort(sComparatorByMac);
            }
        } catch (Throwable e) {
        }
    }

    public static List<DzPrinterInfo> getAllPrinterInfos() {
        // Returns the live shared list itself, not a copy; changing it desynchronizes it from the
        // address list and the file.
        return sPrinterInfosByTime;
    }

    public static DzPrinterInfo getPrinterInfo(String deviceAddress) {
        DzPrinterInfo pi = null;
        if (TextUtils.isEmpty(deviceAddress)) {
            return pi;
        }

        // Builds a probe holding only the address, because the comparator reads nothing else.
        DzPrinterInfo tp = new DzPrinterInfo();
        tp.mDeviceAddress = deviceAddress;

        int i = sPrinterInfosByMac.binarySearch(tp, sComparatorByMac);
        if (i >= 0) {
            // Returns the stored instance itself, so changes made to it show up in the history
            // without a new save.
            pi = sPrinterInfosByMac.get(i);
        }

        return pi;
    }

    public static boolean deletePrinterInfo(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress))
            return false;

        DzPrinterInfo tp = new DzPrinterInfo();
        tp.mDeviceAddress = deviceAddress;

        // Missing or empty addresses and unknown addresses return false without touching the file.
        int i = sPrinterInfosByMac.binarySearch(tp, sComparatorByMac);
        if (i < 0) {
            return false;
        }

        // Removes by identity from the time list first, while i still indexes the matching entry
        // in the address list.
        sPrinterInfosByTime.remove(sPrinterInfosByMac.get(i));
        sPrinterInfosByMac.remove(i);
        save();
        return true;
    }

    public static void deleteAllPrinterInfos() {
        // Skips the file write when the history is already empty.
        if (sPrinterInfosByTime.size() > 0) {
            sPrinterInfosByTime.clear();
            sPrinterInfosByMac.clear();
            save();
        }
    }

    /**
     * keepTop of 0 or less clears everything. With 15 records and keepTop 10, the 10 newest
     * remain; keepTop of 15 or more changes nothing and does not save.
     */
    public static void keepPrinterInfoCount(int keepTop) {
        if (keepTop <= 0) {
            deleteAllPrinterInfos();
        } else if (keepTop < sPrinterInfosByTime.size()) {
            sPrinterInfosByTime.truncate(keepTop);
            sPrinterInfosByMac.clear();
            // Rebuilds the address list from the survivors and re-sorts it, since the truncated
            // entries were spread throughout it.
            sPrinterInfosByMac.addAll(sPrinterInfosByTime);
            sPrinterInfosByMac.sort(sComparatorByMac);
            save();
        }
    }

    public static DzPrinterInfo getLastPrinterInfo() {
        return sPrinterInfosByTime.isEmpty() ? null : sPrinterInfosByTime.get(0);
    }

    public static boolean save() {
        if (TextUtils.isEmpty(cacheFile)) {
            return false;
        }
        try {
            // Writes the time-ordered list without pretty printing, so the file keeps newest-first
            // order. Getters marked serialize = false are left out.
            String s = JSON.toJSONString(sPrinterInfosByTime, false);
            return FileUtils.writeFile(cacheFile, s);
        } catch (Throwable e) {
        }
        return false;
    }

    private int[] powerPercentArray() {
        int[] batteryPer;
        // Each table holds six voltage thresholds in hundredths of a volt for one mBatteryCount
        // case; the middle table is exactly twice the first, and the last is three times it.
        if (mBatteryCount == 1) {
            batteryPer = new int[]{341, 355, 365, 380, 395, 410};
        } else if (mBatteryCount == 3) {
            batteryPer = new int[]{1022, 1065, 1095, 1140, 1185, 1230};
        } else {
            batteryPer = new int[]{682, 710, 730, 760, 790, 820};
        }
        return batteryPer;
    }

    private int powerPercentValue(int batteryCount, double batteryVoltage) {
        int batteryVoltColumn = 0;
        int[] batteryPer = powerPercentArray();

        // Truncates to whole hundredths of a volt, so 7.5 becomes 750; comparisons below are
        // integer-only.
        int bv = (int) (100 * batteryVoltage);
        if (bv > batteryPer[0]) {
            // At or below the first threshold the result stays 0. At or above the last it is 100.
            // Between them, each of the five gaps is worth 20 percent.
            if (bv >= batteryPer[batteryPer.length - 1]) {
                batteryVoltColumn = 100;
            } else {
                int lastValue = batteryPer[0];
                for (int i = 1, column = 0; i < batteryPer.length; i++, column += 20) {
                    int value = batteryPer[i];
                    if (bv <= value) {
                        // Linear interpolation inside the gap, using integer division. With the
                        // middle table and bv 750, the gap is 730 to 760 at column 40, giving 40 +
                        // 20*20/30 = 40 + 13 = 53.
                        batteryVoltColumn = column + (bv - lastValue) * 20 / (value - lastValue);
                        break;
                    }
                    lastValue = value;
                }
            }
        }
        // Clamps the result to 0 through 100.
        batteryVoltColumn = Math.max(Math.min(batteryVoltColumn, 100), 0);

        return batteryVoltColumn;
    }
}
