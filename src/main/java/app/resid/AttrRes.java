/*
 * Keeps array resource ids in static int fields. Without final they are not compile-time
 * constants, so each use reads the field at run time, any code can reassign it, and switch case
 * labels cannot use them.
 */
package app.resid;

/**
 * 数组资源id。
 */
public abstract class AttrRes {
    /**
     * 打印浓度
     */
    public static int PrintDarkness = 2130903043;
    /**
     * 打印速度
     */
    public static int PrintSpeed = 2130903044;
    /**
     * 标签间隙类型
     */
    public static int GapType = 2130903041;
    /**
     * 标签类型
     */
    public static int LabelType = 2130903042;
    /**
     * 时间格式
     */
    public static int TimeFormat = 2130903045;
    /**
     * 日期格式
     */
    public static int DateFormat = 2130903040;
    public static int dzview_dialog_call = 2130903046;
    public static int huawei_module_network_services = 2130903047;
}
