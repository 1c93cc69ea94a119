package app.property;

import com.syrovia.editor.DzProvider.ChangedType;

/**
 * 监控器的 onChange 回调中参数
 *
 */
public class ChangeEvent {
    public final int mask; // 修改标记
    public final int kind; // 数据类型
    public final Object value; // 数据值
    public final PropertyListenerRegistry source; // 数据源
    public final ChangedType changeType; // 修改类型

    /**
     * 构造函数，构造新的 ChangeEvent 对象。
     *
     * @param source     数据源。
     * @param mask       修改标记。
     * @param kind       要保存的数据类型。
     * @param value      要保存的数据。
     * @param changeType 要保存的数据变更类型。
     */
    public ChangeEvent(PropertyListenerRegistry source, int mask, int kind, Object value, ChangedType changeType) {
        this.source = source;
        this.mask = mask;
        this.kind = kind;
        this.value = value;
        this.changeType = changeType;
    }

    /**
     * 检查特定的修改标记
     *
     * @param cf 特定的修改标记
     */
    public boolean hasMaskFlag(int cf) {
        return (cf & mask) != 0;
    }

    /**
     * 收到持久性数据变更
     */
    public boolean isPersistentChange() {
        // Same mask as PropertyDef.isPersistent: bit 4096 or bit 2 (4098 = 4096 | 2).
        return hasMaskFlag(4098);
    }

    /**
     * 收到临时性数据变更
     */
    public boolean isTransientChange() {
        // Same bit 64 that PropertyDef uses for isTransient.
        return hasMaskFlag(64);
    }

    /**
     * 收到结构修改
     */
    public boolean isStructuralChange() {
        // Bit 1 or bit 2, matching PropertyDef.isNoDefault.
        return hasMaskFlag(3);
    }
}
