/*
 * Lets the user pick one column of the label's attached spreadsheet and a content type for it,
 * then reports both through a listener. The Builder constructor runs loadColumns, which reads the
 * sheet headers and walks the label's controls to mark columns that are already bound. It then
 * preselects the first unbound column. create() inflates the layout, fills the list through
 * buildItems and sets up the type buttons through updateTypeButtons, which picks Image or Text
 * from whether the selected column holds images. Clicking a row reselects, rebuilds the list and
 * resets the type. Confirm passes selectedType and selectedColumn to the listener and closes the
 * dialog.
 */
package app.label.item;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.ContainerControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelSource;
import com.syrovia.view.DzListView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.weida_label.data.DataColumnInfo;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;
import app.resid.StyleRes;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor is private, so instances come only from Builder.create, which also builds and
 * wires the content view.
 */
public class ColumnSelectDialog extends Dialog {
    private ColumnSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Called only from the confirm handler, and only when a listener was set; paramType is never
     * empty there because an empty type falls back to Text first.
     */
    public interface OnColumnSelectedListener {
        // paramType: "Text", "Barcode", "Qrcode", "Image"; columnIndex: 新列索引
        void onColumnSelected(String paramType, int columnIndex);
    }
    public static class Builder {
        private final Context                   context;
        private final LabelControl              label;
        private List<String>                    headers;
        private List<DataColumnInfo>            columns;
        private String                          confirmText;
        private String                          cancelText;
        private final int                       initialColumn;
        /**
         * Stays 0 when there is no label, sheet or header, so confirm then reports column 0.
         */
        private int                             selectedColumn = 0;
        /**
         * Null until updateTypeButtons runs with a sheet; after that it always holds one of the
         * four type strings.
         */
        private String                          selectedType;
        /**
         * This and the four button fields are assigned in create, so buildItems, updateTypeButtons
         * and the type click handlers need create to have run first.
         */
        private DzListView                      listView;
        private ExcelSource                     sheetData;
        private AutoScaleTextView               textButton;
        private AutoScaleTextView               barcodeButton;
        private AutoScaleTextView               qrcodeButton;
        private AutoScaleTextView               imageButton;

        private ColumnSelectDialog              dialog;
        /**
         * These four strings are the only values the listener can receive as paramType.
         */
        private final String typeText = "Text", typeBarcode = "Barcode", typeQrcode = "Qrcode", typeImage = "Image";
        private OnColumnSelectedListener        listener;

        /**
         * Columns are loaded once, here, so bindings added to the label after construction are not
         * seen by this builder.
         */
        public Builder(Context context, LabelControl label, int initialColumn) {
            this.context = context;
            this.label = label;
            this.initialColumn = initialColumn;
            loadColumns();
        }

        public void setOnColumnSelectedListener(OnColumnSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Must be called before create; if it is never called, create hides the cancel view.
         */
        public void setCancelText(int resId) {
            this.cancelText = (String) context.getText(resId);
        }
        public void setConfirmText(int resId) {
            this.confirmText = (String) context.getText(resId);
        }
        /**
         * Order matters: listView must be found before buildItems, and the four buttons before
         * updateTypeButtons. Each call makes a new dialog and replaces the field, so dismiss only
         * closes the newest one.
         */
        public ColumnSelectDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ColumnSelectDialog(context,StyleRes.InsertTabletDialog);
            View layout = inflater.inflate(LayoutRes.dialog_select_column_layout, null);
            AutoScaleTextView title = layout.findViewById(IdRes.title_width_height);
            title.setText(ResourceUtils.getString(StringIds.wd_selecte_data_column)); // 选择数据列
            listView = layout.findViewById(IdRes.list_view);
            buildItems();
            TextView cancelView = layout.findViewById(IdRes.cancel_view);
            textButton = layout.findViewById(IdRes.textView_text);
            barcodeButton = layout.findViewById(IdRes.textView_barcode);
            qrcodeButton = layout.findViewById(IdRes.textView_qrcode);
            imageButton = layout.findViewById(IdRes.textView_image);
            updateTypeButtons();
            if (cancelText != null) {
                cancelView.setText(cancelText);
                cancelView.setOnClickListener(this::onCancelClick);
            } else {
                cancelView.setVisibility(View.GONE);
            }

            TextView confirmView = layout.findViewById(IdRes.confirm_view);
            if (confirmText != null) {
                confirmView.setText(confirmText);
                confirmView.setOnClickListener(this::onConfirmClick);
            } else {
                confirmView.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Touching outside does not close the dialog; it closes through the cancel or confirm
            // handlers.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        public void dismiss(){
            if (dialog != null){
                dialog.dismiss();
            }
        }

        /**
         * Any early return leaves columns null, which makes buildItems return at once and leaves
         * the list empty.
         */
        private void loadColumns() {
            if (label == null) return;
            sheetData = label.getExcelData();
            if (sheetData == null || sheetData.sheet == null) return;

            headers = sheetData.sheet.columnNames;
            if (headers == null || headers.size() == 0) return;

            List<String> boundHeaders = new ArrayList<String>();
            // Bound names come from every data-bound content control in the label tree and are
            // matched against headers by isBound.
            collectBoundNames(label, boundHeaders);

            columns = new ArrayList<DataColumnInfo>();
            boolean hasSelected = false;

            for (int i = 0; i < headers.size(); i++) {
                String header = headers.get(i);
                DataColumnInfo col = new DataColumnInfo();
                col.headerIndex = i;
                col.headerName = header;
                // isImageColumn takes a 1-based column number, so header index 0 is column 1.
                col.hasImage = sheetData.sheet.isImageColumn(i + 1);
                col.isBonded = isBound(boundHeaders, header);
                // The type code is 3 only for an unbound image column and 0 otherwise; for
                // example, an unbound header at index 2 where isImageColumn(3) is true gets 3.
                col.newParamType = (col.isBonded || !sheetData.sheet.isImageColumn(i + 1)) ? 0 : 3;
                // Only the first unbound column is preselected; with headers A, B, C and only A
                // bound, B is marked and selectedColumn becomes 1.
                if (!hasSelected && !col.isBonded) {
                    col.isSelected = true;
                    selectedColumn = i;
                    hasSelected = true;
                } else {
                    col.isSelected = false;
                }
                columns.add(col);
            }

            // 如果没有默认选中项，选中初始指定的列
            if (!hasSelected && initialColumn >= 0 && columns.size() > initialColumn) {
                // This is reached only when every column is bound; a negative or out-of-range
                // initialColumn leaves no row marked while selectedColumn stays 0.
                DataColumnInfo selected = columns.get(initialColumn);
                if (selected != null) {
                    selected.isSelected = true;
                    selectedColumn = initialColumn;
                }
            }
        }
        /**
         * A header counts as bound when a key equals it exactly or holds it as a whole bracketed
         * token. The contains test is a cheap filter before the regex runs: for the key "Price:
         * [Cost]", the header "Cost" matches, but "Co" passes contains and then fails because the
         * bracket content is "Cost".
         */
        private boolean isBound(List<String> keys, String header) {
            if (keys == null || keys.size() == 0) return false;
            if (StringUtils.isEmpty(header)) return false;

            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                if (StringUtils.isEmpty(key)) continue;
                if (StringUtils.isEqual(key, header)) return true;
                if (!key.contains(header)) continue;
                if (matchesBracket(key, header)) return true;
            }
            return false;
        }
        // 使用正则表达式查找 content 中 [name] 模式
        private boolean matchesBracket(String content, String name) {
            // The non-greedy group makes each bracket pair a separate match, so "[A] and [B]"
            // yields "A" and then "B".
            Pattern pattern = Pattern.compile("\\[(.*?)\\]");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                String bracketContent = matcher.group(1);
                if (bracketContent != null && bracketContent.equals(name)) {
                    return true;
                }
            }
            return false;
        }
        private void onCancelClick(View v) {
            dismiss();
        }
        /**
         * Without a listener the dialog just closes and nothing is reported.
         */
        private void onConfirmClick(View v) {
            if (listener != null) {
                if (StringUtils.isEmpty(selectedType)) selectedType = typeText;
                listener.onColumnSelected(selectedType, selectedColumn);
            }
            dismiss();
        }
        /**
         * Each of the four type handlers sets selectedType and restyles all four buttons so that
         * only the chosen one has the base-colour background and white text. These style pairs
         * must stay in step with the ones in updateTypeButtons.
         */
        private void onTextTypeClick(View v) {
            selectedType = typeText;
            textButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
            textButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            barcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            barcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            qrcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            qrcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            imageButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            imageButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
        }
        private void onBarcodeTypeClick(View v) {
            selectedType = typeBarcode;
            textButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            textButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            barcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
            barcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            qrcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            qrcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            imageButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            imageButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
        }

        private void onQrcodeTypeClick(View v) {
            selectedType = typeQrcode;
            textButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            textButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            barcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            barcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            qrcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
            qrcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            imageButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            imageButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
        }

        private void onImageTypeClick(View v) {
            selectedType = typeImage;
            textButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            textButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            barcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            barcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            qrcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
            qrcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            imageButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
            imageButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
        }
        /**
         * Recurses through container controls and adds the binding content of each data-bound
         * content control to boundNames. Duplicates are skipped, and controls of any other type
         * are ignored.
         */
        private void collectBoundNames(Object element, List<String> boundNames) {
            if (boundNames == null) boundNames = new ArrayList();

            if (element instanceof ContentControl) {
                ContentControl embInsertText = (ContentControl)element;
                if (embInsertText.isDataBound()) {
                    String name = embInsertText.getBindingContent();
                    if (!boundNames.contains(name)) {
                        boundNames.add(name);
                    }
                }
            } else if (element instanceof ContainerControl) {
                ContainerControl control = (ContainerControl) element;
                // Children are visited depth first, so controls nested at any depth contribute
                // their bindings.
                List controls = control.getChildControls().getList();
                if (controls != null && controls.size() != 0) {
                    for (int i = 0; i < controls.size(); i++) {
                        collectBoundNames(controls.get(i), boundNames);
                    }
                }
            }
        }
        /**
         * Rebuilds the whole adapter from columns on every call; it is called from create and
         * after each row click. Divider rows sit between column rows, so adapter positions differ
         * from column indices.
         */
        private void buildItems(){
            if (headers == null || headers.size() == 0) return;
            if (columns == null || columns.size() == 0) return;

            ItemsBuilder itemsBuilder = new ItemsBuilder(ItemMode.Customize);

            itemsBuilder.addFooter();

            int selectedPosition = 0;
            for (int i = 0; i < columns.size(); i++) {
                DataColumnInfo col = columns.get(i);
                if (col == null) continue;

                String title = col.headerName;
                String typeString = "";
                // A bound column is only labelled as used; its row stays clickable and can still
                // be selected.
                if (col.isBonded) typeString = ResourceUtils.getString(StringIds.wd_used); // 已使用
                itemsBuilder.addItem(new SelectableListItem(null, title, typeString,i, col.isSelected) {
                    @Override
                    public void onClick(View view) {
                        // After the click, the list is rebuilt so the checked state redraws.
                        // updateTypeButtons then resets the type for the new column, discarding
                        // any type the user picked before.
                        selectedColumn = getColumn();
                        selectColumn(selectedColumn);
                        buildItems();
                        updateTypeButtons();
                    }
                });
                // Taking the size minus one right after adding the row gives that row's adapter
                // position, whatever the footer and dividers added before it.
                if (i == selectedColumn) selectedPosition = itemsBuilder.getItems().size() - 1;

                // A divider follows every row but the last; headers and columns have the same
                // length because loadColumns builds one entry per header.
                if (i < headers.size() - 1) {
                    itemsBuilder.addItem(new DividerItem());
                }
            }
            itemsBuilder.endGroup();
            listView.setAdapter(itemsBuilder.build());
            listView.smoothScrollToPosition(selectedPosition);
        }
        /**
         * Marks only the entry at index as selected and clears every other one, so an out-of-range
         * index leaves no entry marked.
         */
        private void selectColumn(int index){
            if (columns == null || columns.size() == 0) return;
            List<DataColumnInfo> oldColumns = new ArrayList(columns);
            for (int i = 0; i < oldColumns.size(); i++) {
                DataColumnInfo col = columns.get(i);
                col.isSelected =  (index == i);
            }
        }
        /**
         * With no sheet it returns before setting the button text and click listeners. Otherwise
         * it shows the Image button and preselects Image when the selected column holds images; if
         * not, it hides that button and preselects Text.
         */
        private void updateTypeButtons() {
            if (sheetData == null) return;
            DzExcel.DzSheet dzSheet = sheetData.sheet;
            if (dzSheet == null) return;
            textButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_str_text));// 文本
            textButton.setOnClickListener(this::onTextTypeClick);
            barcodeButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_propHeaderHint_barcode)); // 条码
            barcodeButton.setOnClickListener(this::onBarcodeTypeClick);
            qrcodeButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_propHeaderHint_qrcode)); // 二维码
            qrcodeButton.setOnClickListener(this::onQrcodeTypeClick);
            imageButton.setText(ResourceUtils.getString(StringIds.DzLabelEditor_propHeaderHint_image));// 图片
            imageButton.setOnClickListener(this::onImageTypeClick);
            // isImageColumn is 1-based, so selectedColumn 0 checks column 1.
            boolean hasImage = dzSheet.isImageColumn(selectedColumn + 1);
            if (hasImage) {
                imageButton.setVisibility(View.VISIBLE);
                selectedType = typeImage;
                textButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                textButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                barcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                barcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                qrcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                qrcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                imageButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
                imageButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            } else {
                imageButton.setVisibility(View.GONE);
                selectedType = typeText;

                textButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_basecolor_radius8));
                textButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
                barcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                barcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                qrcodeButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                qrcodeButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
                imageButton.setBackgroundDrawable(ResourceUtils.getDrawable(DrawableIds.round_whitecolor_radius8));
                imageButton.setTextColor(ResourceUtils.getColor(ColorRes.DZ_DARK_GRAY_COLOR));
            }
        }
    }
}
