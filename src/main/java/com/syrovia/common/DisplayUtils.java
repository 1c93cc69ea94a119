/*
 * Reads the display metrics of a Context's resources for density and screen size, converts dp to
 * pixels, and sets hint, text and input mode on EditText views. Each method stands alone, and
 * several are aliases of one another.
 */
package com.syrovia.common;

import android.content.Context;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.widget.EditText;

/**
 * 屏幕尺寸、密度，以及输入框的设置。
 */
public class DisplayUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static float getScale(Context context) {
        return getDensity(context);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** 设置提示与内容；password 为 true 时以密码方式输入 */
    public static void initEditText(EditText editText, String hint, String text, boolean password) {
        editText.setHint(hint);
        editText.setText(text);
        // When password is false the input type is left as it was, so an earlier password setting
        // stays.
        if (password) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /** 设置提示与内容；singleLine 为 true 时单行输入 */
    public static void setupEditText(EditText editText, String hint, String text, boolean singleLine) {
        editText.setHint(hint);
        editText.setText(text);
        editText.setSingleLine(singleLine);
    }

    public static void setTextAttrs(EditText editText, String hint, String text, boolean singleLine) {
        setupEditText(editText, hint, text, singleLine);
    }

    public static void setEditable(EditText editText, boolean editable) {
        // All three flags change together, so a read-only field can neither be used nor take
        // focus, by touch or otherwise.
        editText.setEnabled(editable);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
    }

    /** decimal 为 true 时只能输入（带小数的）数字 */
    public static void configureInput(EditText editText, boolean decimal) {
        // The decimal type accepts digits and a decimal point but no minus sign, since the signed
        // flag is not set.
        editText.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT);
    }
}
