/*
 * Dialog that shows a scanned result and lets the user choose whether it becomes text, a barcode
 * or a QR code. The Builder holds all the state. Call setConfirmText and setCancelText before
 * create, which inflates the layout, wires three type buttons that keep one highlighted, and sizes
 * the window. Confirm reports the chosen type string to the listener, falling back to Text, and
 * then dismisses; cancel only dismisses.
 */
package app.label.item;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;
import app.resid.StyleRes;

/**
 * 类型选择对话框
 *
 */
public class TypeSelectDialog extends Dialog {
    public TypeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Receives one of the strings Text, Barcode or Qrcode.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }
    /**
     * Keeps the dialog from its latest create call; dismiss and the confirm and cancel handlers
     * close that dialog.
     */
    public static class Builder {
        private TypeSelectDialog dialog;
        private OnTypeSelectedListener listener;
        private AutoScaleTextView titleView;
        private TextView resultView;
        private AutoScaleTextView textTypeButton;
        private AutoScaleTextView barcodeTypeButton;
        private AutoScaleTextView qrcodeTypeButton;
        /**
         * These are the strings the listener receives. The confirm handler falls back to the
         * literal "Text", which equals typeText.
         */
        private final String typeText = "Text";
        private final String typeBarcode = "Barcode";
        private final String typeQrcode = "Qrcode";
        private String confirmText;
        private String cancelText;
        /**
         * Stays null until a type button is clicked, even though the text button is drawn
         * highlighted from the start.
         */
        private String selectedType;
        private Context context;
        private String resultText;

        public Builder(Context context, String resultText) {
            this.context = context;
            this.resultText = resultText;
        }

        /**
         * Builds a new dialog on every call. The confirm and cancel texts are read here, so
         * setting them afterwards has no effect on this dialog.
         */
        public TypeSelectDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new TypeSelectDialog(context, StyleRes.InsertTabletDialog);
            View layout = inflater.inflate(LayoutRes.dialog_scan_result_layout, null);

            titleView = layout.findViewById(IdRes.title_width_height);
            titleView.setText(ResourceUtils.getString(StringIds.wd_selecte_data_column));

            resultView = layout.findViewById(IdRes.shown_result_view);
            resultView.setTextIsSelectable(true);
            resultView.setText(resultText);

            textTypeButton = layout.findViewById(IdRes.textView_text);
            textTypeButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_str_text));
            // The text button starts with the highlighted background and white text, which matches
            // the type confirm falls back to.
            textTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
            textTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            // Each of the three handlers records its type. It gives its own button the highlighted
            // style and gives the other two the white background and gray text. This handler
            // refers to barcodeTypeButton and qrcodeTypeButton, which are assigned further down;
            // it runs only on a click, after create has assigned them.
            textTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedType = typeText;
                    textTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
                    textTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
                    barcodeTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                    barcodeTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                    qrcodeTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                    qrcodeTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                }
            });

            barcodeTypeButton = layout.findViewById(IdRes.textView_barcode);
            barcodeTypeButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_propHeaderHint_barcode));
            barcodeTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedType = typeBarcode;
                    textTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                    textTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                    barcodeTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
                    barcodeTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
                    qrcodeTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                    qrcodeTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                }
            });

            qrcodeTypeButton = layout.findViewById(IdRes.textView_qrcode);
            qrcodeTypeButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_propHeaderHint_qrcode));
            qrcodeTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedType = typeQrcode;
                    textTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                    textTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                    barcodeTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                    barcodeTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                    qrcodeTypeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
                    qrcodeTypeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
                }
            });

            TextView cancelView = layout.findViewById(IdRes.cancel_view);
            // Without a cancel text the button is hidden and gets no click handler.
            if (cancelText != null) {
                cancelView.setText(cancelText);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Calls Builder.dismiss, which closes the dialog field.
                        dismiss();
                    }
                });
            } else {
                cancelView.setVisibility(View.GONE);
            }
            TextView confirmView = layout.findViewById(IdRes.confirm_view);
            // The confirm button follows the same rule. Without setConfirmText it is hidden, and
            // no type is ever reported.
            if (confirmText != null) {
                confirmView.setText(confirmText);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // listener is read at click time, so setListener may come after create.
                        // With no listener the click only dismisses, and selectedType is not
                        // defaulted.
                        if (listener != null) {
                            // An empty or null selection means no button was clicked. The text
                            // button is the one shown highlighted, so Text is reported.
                            if (StringUtils.isEmpty(selectedType)) {
                                selectedType = "Text";
                            }
                            listener.onTypeSelected(selectedType);
                        }
                        dismiss();
                    }
                });
            } else {
                confirmView.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                View contentView = dialogWindow.getDecorView();
                // Before the dialog is shown its decor view has not been measured, so the width is
                // 0 and this branch runs. The window becomes the screen width minus 48 dp on each
                // side, and its height wraps the content. For example, a 1080 px screen at density
                // 3 gives 1080 - 3*48*2 = 792 px.
                if (contentView.getWidth() == 0) {
                    int width = (int) (DisplayUtils.getScreenWidth(context)
                            - DisplayUtils.getDensity(context) * 48 * 2.0f);
                    dialogWindow.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialogWindow.setGravity(Gravity.CENTER);
                }
            }
            return dialog;
        }

        /**
         * Does nothing until create has built a dialog.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Reads the string immediately, and create uses whatever value is set when it runs.
         * Returns the builder for chaining.
         */
        public Builder setConfirmText(int textId) {
            confirmText = (String) context.getText(textId);
            return this;
        }

        /**
         * Returns void, so unlike the text setters it cannot be chained.
         */
        public void setListener(OnTypeSelectedListener listener) {
            this.listener = listener;
        }

        public Builder setCancelText(int textId) {
            cancelText = (String) context.getText(textId);
            return this;
        }
    }
}
