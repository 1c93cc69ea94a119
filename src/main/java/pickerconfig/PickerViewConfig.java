/*
 * Holds the settings of a wheel picker as public mutable fields: button and title texts, year,
 * month and day bounds, wheel labels, per-wheel visibility, colors, text sizes, typeface, divider
 * style and the layout to inflate. The constructor only chooses the layout resource. Every other
 * field keeps its declared default until a caller assigns it. Color fields are packed ARGB ints.
 */
package pickerconfig;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.LayoutIds;
import com.syrovia.view.wheelView.view.WheelView;

import view.listener.ItemChangeListener;

public class PickerViewConfig {
    /**
     * Selects dialog-style display; other fields carry no dependency on it in this class.
     */
    public      boolean     isDialog;
    public      ItemChangeListener itemChangeListener;
    public View.OnClickListener clickListener;
    public      String      submitText;
    public      String      cancelText;
    public      String      titleText;
    /**
     * Bounds of the date range; they stay 0 unless a caller sets them.
     */
    public      int         startYear;
    public      int         endYear;
    public      int         startMonth;
    public      int         endMonth;
    public      int         startDay;
    public      int         endDay;
    public      ViewGroup   parentView;             //显示View的父组件
    public      Context     context;
    /**
     * Text labels for the wheels, null by default.
     */
    public      String      firstLabel;
    public      String      secondLabel;
    public      String      thirdLabel;
    public      boolean     isCyclicItems         = false;
    public      boolean     isCenterLabel         = false;
    public      boolean     isDrawDivider         = false;
    public      boolean     isAlignCenter         = false;
    /**
     * One flag per wheel; by default the first three wheels are visible and the last three are
     * hidden.
     */
    public      boolean[]   itemVisibility = {true, true, true, false, false, false};
    public      boolean     cyclic                = false;
    public      boolean     linkage               = false;
    public      int         gravity               = Gravity.CENTER;
    /**
     * Colors are ARGB with the alpha byte in the top eight bits.
     */
    public      int         submitColor           = 0xFF057DFF;
    public      int         cancelColor           = 0xFF057DFF;
    public      int         titleTextColor        = 0xFF000000;
    public      int         titleBackgroundColor  = 0xFFFFFFFF;
    public      int         backgroundColor       = 0xFFF5F5F5;
    /**
     * Plain ints, so the unit is set by whoever reads them.
     */
    public      int         buttonTextSize        = 17;
    public      int         titleTextSize         = 18;
    public      int         contentTextSize       = 18;
    public      int         textColor             = 0xFFA8A8A8;
    public      int         centerTextColor       = 0xFF2A2A2A;
    public      int         dividerColor          = 0xFFD5D5D5;
    public      int         outsideColor          = 0xFFFFFFFF;
    public      float       lineSpacing           = 1.6f;
    public      boolean     isLoop                = true;
    public      boolean     isRestoreItem         = false;
    public      Typeface    typeface = Typeface.MONOSPACE;        //字体样式
    /**
     * FILL is the default divider style.
     */
    public      WheelView.DividerType dividerType         = WheelView.DividerType.FILL;
    /**
     * Set only by the constructor.
     */
    public      int         layoutId;

    //构造
    public PickerViewConfig(int type) {
        // Type 1 selects the options layout; every other value, including 0 and negatives, selects
        // the time layout.
        if (type == 1) {
            layoutId = LayoutIds.pickerview_options;
        } else {
            layoutId = LayoutIds.pickerview_time;
        }
    }
}
