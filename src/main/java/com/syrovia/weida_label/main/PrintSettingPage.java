/*
 * Builds and runs a print settings screen for one label. It reads a LabelControl from the label
 * view passed to launchPrintSetting, turns its page, copy, orientation, gap, darkness, speed and
 * offset settings into menu items, and writes each user edit straight back into that control.
 * onPostCreate loads the control, then creates the item objects, then lays them out with
 * rebuildMenu, which runs again after most edits so items appear or disappear with the current
 * state. Slider values are kept in thousandths of the number shown. The action-bar action either
 * opens printer selection when no printer is connected, or packs the control's settings into a
 * Bundle and hands them to PrintLauncher with the list of page indices to print.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FloatValue;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterConfig;
import com.syrovia.printer.PrinterModels;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.view.menu.HinterItem;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MarginItem;
import com.syrovia.view.menu.SeparateValueItem;
import com.syrovia.view.menu.SliderItem;
import com.syrovia.view.menu.SwitchItem;
import com.syrovia.viewcontroller.view.PrinterActivity;
import com.syrovia.weida_label.base.ListActivityDelegate;
import com.syrovia.weida_label.base.MyListViewActivity;
import com.syrovia.weida_label.data.PreViewType;

import label.editor.property.LabelFlipEditor;
import label.editor.property.LabelGapLengthEditor;
import app.label.property.PropertyGroup;
import levels.LevelFormatter;
import pages.PageRange;
import printing.PrintLauncher;
import printer.monitor.PrintStateMonitor;
import app.label.item.CollateOptionItem;
import app.label.item.LabelPreviewItem;
import label.property.PrintAntiColorProperty;
import app.resid.AttrRes;
import app.resid.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list-screen delegate created once per launch; the label view, its control and the page limits
 * live in static fields, so every instance shares them.
 */
public class PrintSettingPage extends ListActivityDelegate {

    /**
     * Draws the label preview at the top of the menu; updatePreview gives it the control and a
     * size in pixels.
     */
    private LabelPreviewItem previewPainter;
    private SwitchItem multiCopySwitch;
    private SliderItem pageNumberItem;
    private SliderItem pageCountItem;
    private SliderItem copiesItem;
    private ValueItem currentPageItem;
    private ValueItem selectPagesItem;
    private CollateOptionItem invertSwitch;
    private SeparateValueItem orientationItem;
    private SeparateValueItem gapTypeItem;

    /**
     * Static so launchPrintSetting can store the view before the activity exists; loadLabelControl
     * reads it later, and a second launch replaces the values for every instance.
     */
    private static LabelControl currentLabelControl;
    private static LabelView labelView;
    private static boolean multiPage;
    private int totalPageCount;
    private int startPageNumber;
    /**
     * Row indices returned by the selection screen; when not null, startPrint uses them in place
     * of the page and copy counts.
     */
    private DzArrayList selectedLabels;
    /**
     * Set true only after the selection screen returns a result; rebuildMenu uses it to choose
     * between the page and copies sliders and the select-pages item.
     */
    private boolean multiSelected = false;
    private static int maxPageNumber;
    private static int printPageNumber;
    /**
     * Copies to print, from 1 to maxCopyLimit, kept in step with copiesItem.
     */
    private int copies = 1;
    private static int maxPageCount;
    private static int printPageCount;
    private boolean invertEnabled = false;
    /**
     * Ordinals read from the control in loadLabelControl, used only to set the starting positions
     * of the orientation and gap selectors.
     */
    private int printDirection;
    private int gapTypeOrdinal;

    /**
     * Inclusive bounds for copies typed into the dialog; the copies slider's maximum of 500 * 100
     * * 1 * 10 = 500000 thousandths is the same 500 copies.
     */
    private final int maxCopyLimit = 500;
    private final int minCopyLimit = 1;

    // list position in the gap type selector -> GapType ordinal
    private final Map<Integer, Integer> gapTypeIndexMap = new HashMap<>();

    /**
     * Opens the printer list; a printer picked there then opens its detail screen.
     */
    private void openPrinterSelection() {
        PrinterActivity.launch(activity, true, info -> openPrinterDetail(info), null);
    }

    private void openPrinterDetail(DzPrinterInfo info) {
        PrinterDetailActivity.launch(activity, info, null);
    }

    /**
     * Called from the action bar. When no printer is connected the user is sent to pick one
     * instead, so startPrint runs only while isCurrPrinterDisconnected reports false.
     */
    private void printOrSelectPrinter() {
        if (DzPrinterManager.isCurrPrinterDisconnected()) {
            openPrinterSelection();
        } else {
            startPrint();
        }
    }

    /**
     * Does nothing for single-page data. For multi-page data it opens the row selection screen
     * with an empty list. If the user confirms with a SelectionResult, the rows become
     * selectedLabels, the switch is checked, and the page slider's maximum and value are set to
     * the row count (4 rows give 4000). The menu is then rebuilt to show the select-pages item.
     */
    private void chooseSelectedLabels() {
        if (currentLabelControl == null) {
            return;
        }

        DzArrayList list = new DzArrayList();
        if (currentLabelControl.isMulti(false)) {
            DataSelectPreViewActivity.launch(activity, currentLabelControl, PreViewType.MultiSelect, list,
                    new DzActivity.ActivityCallback() {
                        @Override
                        public void onOk(Activity activity, Object result) {
                            super.onOk(activity, result);
                            if (result instanceof DataSelectPreViewActivity.SelectionResult) {
                                selectedLabels = ((DataSelectPreViewActivity.SelectionResult) result).rows;
                                multiSelected = true;
                                multiCopySwitch.setChecked(true);
                                pageNumberItem.setMaxValue(selectedLabels.size() * 1000);
                                pageNumberItem.setValue(selectedLabels.size() * 1000);
                                rebuildMenu();
                            }
                        }
                    });
        }
    }

    /**
     * Copies the control and page figures from the stored label view, and leaves every field
     * unchanged when the view or its control is null. It must run before createMenuItems, which
     * builds the sliders and selectors from these values. By default all pages from the start page
     * on are printed, with one page count and a page-count limit of 10 * 50 = 500.
     */
    private void loadLabelControl() {
        if (labelView == null) {
            return;
        }
        currentLabelControl = labelView.getLabelControl();
        if (currentLabelControl == null) {
            return;
        }
        multiPage = currentLabelControl.isMulti(true);
        if (multiPage) {
            totalPageCount = currentLabelControl.getPageData().data.total;
        }
        startPageNumber = currentLabelControl.getStartPage();
        // totalPageCount is only set for multi-page data, so otherwise this is computed from the
        // field as it stands. The start page counts from 1 and is printed too.
        maxPageNumber = totalPageCount - startPageNumber + 1;
        printPageNumber = maxPageNumber;
        printPageCount = 1;
        maxPageCount = 10 * 50;
        printDirection = currentLabelControl.getPrintDirection().ordinal();
        gapTypeOrdinal = currentLabelControl.getGapType().ordinal();

        String darknessTag = ResourceUtils.getString(StringIds.shown_print_drakness);
        if (!StringUtils.isEmpty(darknessTag)) {
            ValueHolder.parseInt(darknessTag, 0);
        } else {
            currentLabelControl.getPrintDensity();
        }
    }

    /**
     * Creates the item objects once. rebuildMenu only chooses which of them to show, so their
     * state survives rebuilds. Each page or copy slider stores its number times 1000, and
     * formatValue divides by 1000 to show a whole number.
     */
    private void createMenuItems() {
        previewPainter = new LabelPreviewItem();

        multiCopySwitch = new SwitchItem(StringIds.wd_diffrent_number_copies, multiSelected) {
            @Override
            protected void onCheckChanged(View view, boolean checked, IOSStyleView.OnChangeType changeType) {
                // The switch is unchecked at once and becomes checked only in
                // chooseSelectedLabels, after a selection is confirmed. Turning it off while rows
                // are selected drops the selection and brings the sliders back.
                multiCopySwitch.setChecked(false);
                if (multiSelected) {
                    selectedLabels = null;
                    multiSelected = false;
                    rebuildMenu();
                } else {
                    chooseSelectedLabels();
                }
            }
        };

        // Read-only row showing the first page to print; onPrintDone updates it to the control's
        // new range start.
        currentPageItem = new ValueItem(null, StringIds.wd_current_page_number, startPageNumber + "", false);

        // Page-number slider for multi-page data, from 1 to maxPageNumber pages in thousandths,
        // starting at printPageNumber.
        pageNumberItem = new SliderItem(StringIds.wd_number_of_page,
                Math.round(printPageNumber * 1000), Math.round(1000),
                Math.round(maxPageNumber * 1000)) {
            // Turns typed text into a page count. The number is truncated to an int, anything at
            // or below 1 becomes 1, and with a page range it is capped at the range length (start
            // 3 and end 10 allow 1 + 7 = 8). Text that is empty, unparsable or throws leaves the
            // default of 1.
            private void setFromText(String text) {
                int value = 1;
                try {
                    if (!TextUtils.isEmpty(text)) {
                        FloatValue parsed = FloatValue.parse(text);
                        if (parsed != null) {
                            int parsedValue = (int) parsed.value;
                            if (parsed.value <= 1) {
                                parsedValue = 1;
                            }
                            if (currentLabelControl != null) {
                                PageRange range = currentLabelControl.getPageRange();
                                if (range != null) {
                                    int limit = 1 + (range.end - range.start);
                                    if (limit >= 0 && parsedValue > limit) {
                                        parsedValue = limit;
                                    }
                                }
                            }
                            value = parsedValue;
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                // The slider, printPageNumber and the menu are updated even when parsing failed,
                // so a bad entry resets the count to 1.
                setValue(value * 1000);
                printPageNumber = value;
                rebuildMenu();
            }

            @Override
            protected Object formatValue() {
                return (value / 1000) + "";
            }

            @Override
            protected void onValueChanged(View view, int newValue, int oldValue) {
                // The result is a multiple of 1000 between 1000 and maxPageNumber * 1000, and its
                // quotient by 1000 becomes printPageNumber.
                newValue = clampToStep(newValue, oldValue, 1000, maxPageNumber * 1000, 1000);
                printPageNumber = newValue / 1000;
                rebuildMenu();
                setValue(newValue);
            }

            @Override
            public void onValueClick(View view) {
                // Typing a count is offered only when the data has more than one page in total.
                if (totalPageCount <= 1) {
                    return;
                }
                String hint = EditorLength.rangeHint(1, maxPageNumber, "") + "\n"
                        + ResourceUtils.getString(StringIds.wd_print_printNumber_msg);
                InputDialog dialog = new InputDialog(ResourceUtils.getString(StringIds.wd_number_of_page),
                        hint, (getValue() / 1000) + "", true, text -> setFromText(text));
                dialog.show(activity.getSupportFragmentManager(), "InputDialog");
            }
        };

        // Copies slider used in both layouts, from 1 to 500 copies in thousandths.
        copiesItem = new SliderItem(StringIds.DzDataController_print_printCopies,
                Math.round(copies * 1000), Math.round(1000),
                Math.round(maxCopyLimit * 100 * minCopyLimit * 10)) {
            // Parses typed copies and clamps them to 1 through maxCopyLimit, so 0 becomes 1 and
            // 900 becomes 500. Text that fails to parse leaves 1.
            private void setFromText(String text) {
                int value = 1;
                try {
                    if (!TextUtils.isEmpty(text)) {
                        ValueHolder holder = ValueHolder.parse(text);
                        if (holder != null) {
                            value = holder.value;
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                if (value < 1) {
                    value = 1;
                }
                if (value > maxCopyLimit) {
                    value = maxCopyLimit;
                }
                setValue(value * 1000);
                copies = value;
                rebuildMenu();
            }

            @Override
            protected Object formatValue() {
                return (value / 1000) + "";
            }

            @Override
            protected void onValueChanged(View view, int newValue, int oldValue) {
                // Snapped to a multiple of 1000 between 1000 and 500000, which is 1 to 500 copies.
                newValue = clampToStep(newValue, oldValue, 1000, 500000, 1000);
                copies = newValue / 1000;
                setValue(newValue);
                rebuildMenu();
            }

            @Override
            public void onValueClick(View view) {
                String hint = EditorLength.rangeHint(1, 500, "");
                InputDialog dialog = new InputDialog(ResourceUtils.getString(StringIds.DzDataController_print_printCopies),
                        hint, (getValue() / 1000) + "", true, text -> setFromText(text));
                dialog.show(activity.getSupportFragmentManager(), "InputDialog");
            }
        };

        // Shown in place of the page sliders once rows are selected; tapping it opens the
        // selection screen again to replace them.
        selectPagesItem = new ValueItem(null,
                StringIds.wd_selecte_page_numberber_copies, null, true) {
            @Override
            public void onClick(View view) {
                chooseSelectedLabels();
            }
        };

        // Page-count slider for data that is not multi-page but has a page range, limited to 1
        // through maxPageCount, which is 500.
        pageCountItem = new SliderItem(StringIds.wd_number_of_page,
                Math.round(printPageCount * 1000), Math.round(1000),
                Math.round(maxPageCount * 1000)) {
            private void setFromText(String text) {
                int value = 1;
                try {
                    if (!TextUtils.isEmpty(text)) {
                        FloatValue parsed = FloatValue.parse(text);
                        if (parsed != null) {
                            // Clamped before truncation, so 3.7 gives 3 and 0 gives 1.
                            value = (int) Math.min(Math.max(parsed.value, 1), maxPageCount);
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                setValue(value * 1000);
                printPageCount = value;
                rebuildMenu();
            }

            @Override
            protected Object formatValue() {
                return (value / 1000) + "";
            }

            @Override
            protected void onValueChanged(View view, int newValue, int oldValue) {
                // Snapped to whole thousandths between 1000 and maxPageCount * 1000.
                newValue = clampToStep(newValue, oldValue, 1000, maxPageCount * 1000, 1000);
                printPageCount = newValue / 1000;
                setValue(newValue);
                rebuildMenu();
            }

            @Override
            public void onValueClick(View view) {
                String hint = EditorLength.rangeHint(1, 500, "") + "\n"
                        + ResourceUtils.getString(StringIds.wd_print_printNumber_msg);
                InputDialog dialog = new InputDialog(ResourceUtils.getString(StringIds.wd_number_of_page),
                        hint, (getValue() / 1000) + "", true, text -> setFromText(text));
                dialog.show(activity.getSupportFragmentManager(), "InputDialog");
            }
        };

        // Only records the flag; startPrint reads isChecked from the switch itself to decide
        // collation.
        invertSwitch = new CollateOptionItem(invertEnabled) {
            @Override
            protected void onCheckChanged(View view, boolean checked, IOSStyleView.OnChangeType changeType) {
                invertEnabled = checked;
            }
        };

        // Applies a new direction to the control at once and redraws the preview, whose width and
        // height swap for directions other than Normal and Rotate180. Choosing the value already
        // set is ignored.
        orientationItem = new SeparateValueItem(StringIds.wdvc_print_orientation, printDirection,
                StringIds.wdvc_print_directions) {
            @Override
            protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
                if (oldValue == newValue) {
                    return;
                }
                currentLabelControl.setPrintDirection(newValue);
                setState(newValue);
                refreshPreview();
            }
        };

        // buildGapTypeItems must run before findGapTypePosition because it fills gapTypeIndexMap,
        // which both the position lookup and the change handler read.
        List items = buildGapTypeItems();
        int gapPos = findGapTypePosition();
        gapTypeItem = new SeparateValueItem(StringIds.wdvc_label_gaptype, gapPos, items) {
            @Override
            protected void onValueChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
                // With no names listed the map is empty and the position is the ordinal itself;
                // otherwise a null index means the position has no mapping, and the change is ignored.
                Integer index = gapTypeIndexMap.isEmpty() ? Integer.valueOf(newValue)
                        : gapTypeIndexMap.get(newValue);
                if (index != null) {
                    LabelControl.GapType selectedGap = LabelControl.GapType.values()[index.intValue()];
                    currentLabelControl.setGapType(selectedGap);
                    setState(newValue);
                    // The menu is rebuilt so the gap length editor appears or disappears as the
                    // gap type changes to or from None.
                    rebuildMenu();
                }
            }
        };
    }

    /**
     * Skips the preview when there is no view or control, for example when loadLabelControl
     * returned early.
     */
    private void refreshPreview() {
        if (labelView != null && currentLabelControl != null) {
            updatePreview();
        }
    }

    /**
     * Lays out the visible items from scratch in groups: the preview, pages and copies, and, only
     * when a control exists, orientation and gap, darkness and speed, offsets with flip and
     * anti-colour, and a footer hint. It is called after most edits so that these visibility rules
     * follow the current state.
     */
    private void rebuildMenu() {
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
        PropertyGroup props = new PropertyGroup(currentLabelControl);

        // Preview group
        builder.addFooter();
        builder.addItemInMode(previewPainter, ItemMode.Customize);
        builder.endGroup();

        // Copies group
        builder.addFooter();
        // Multi-page data shows either the page and copies sliders or, after a selection, the
        // select-pages item. Collation is offered only when more than one copy of more than one
        // page would be printed.
        if (multiPage) {
            builder.addItem(multiCopySwitch);
            if (!multiSelected) {
                builder.addItem(currentPageItem);
                builder.addItem(pageNumberItem);
                builder.addItem(copiesItem);
                if (copies > 1 && printPageNumber > 1) {
                    builder.addItem(invertSwitch);
                }
            } else {
                builder.addItem(selectPagesItem);
            }
        } else {
            // Single-page data shows the page-count slider only when the control reports a page
            // range.
            if (currentLabelControl != null && currentLabelControl.getPageRange() != null) {
                builder.addItem(pageCountItem);
            }
            builder.addItem(copiesItem);
            if (copies > 1 && printPageCount > 1) {
                builder.addItem(invertSwitch);
            }
        }
        builder.endGroup();

        if (currentLabelControl != null) {
            // Orientation and gap group
            builder.addFooter();
            builder.addItem(orientationItem);
            builder.addItem(gapTypeItem);
            // The gap length editor is offered only for gap types other than None.
            if (currentLabelControl.getGapType() != LabelControl.GapType.None) {
                LabelGapLengthEditor gapEditor = new LabelGapLengthEditor(activity, props);
                builder.addItem(gapEditor.createItem());
            }
            builder.endGroup();

            // Print settings group
            builder.addFooter();

            // Both sliders below use these limits: darkness runs to level 15 and speed to level 5,
            // and each step is one level.
            final int minLevel = 0;
            final int maxLevel = 15;
            final int step = 1000;

            int density = currentLabelControl.getPrintDensity();
            // The slider works in thousandths: level n sits at n * 1000, and minValue is 0. Slider
            // level 0 is stored as density 255, and any other level n is stored as n - 1. For
            // example, 3000 gives level 3 and density 2; the slider starts at the stored density's level.
            builder.addItem(new SliderItem(null, StringIds.wdvc_print_printDarkness,
                    Math.round(density == 255 ? 0 : (density + 1) * 1000), Math.round(minLevel), Math.round(maxLevel * 1000), false) {
                @Override
                protected Object formatValue() {
                    int level = value / 1000;
                    if (level <= 0) {
                        return LevelFormatter.formatDarkness(255);
                    }
                    return LevelFormatter.formatDarkness(level - 1);
                }

                @Override
                protected void onValueChanged(View view, int oldValue, int newValue) {
                    // Snapped to a whole level between 0 and 15000, then mapped back and stored on
                    // the control, so the control is updated on each change.
                    newValue = clampToStep(oldValue, newValue, minValue, maxValue, step);
                    setValue(newValue);
                    int level = newValue / 1000;
                    if (level <= 0) {
                        level = 255;
                    } else {
                        level = level - 1;
                    }
                    currentLabelControl.setPrintDensity(level);
                }
            });

            // Speed uses the same mapping as darkness (255 for level 0, otherwise n - 1) over
            // levels 0 to 5; a stored speed of 1 starts the slider at 2000.
            int speed = currentLabelControl.getPrintSpeed();
            builder.addItem(new SliderItem(null, StringIds.wdvc_print_print_speed,
                    Math.round(speed == 255 ? 0 : (speed + 1) * 1000), Math.round(minLevel), Math.round(5 * 1000), false) {
                @Override
                protected Object formatValue() {
                    int level = value / 1000;
                    if (level <= 0) {
                        return LevelFormatter.formatSpeed(255);
                    }
                    return LevelFormatter.formatSpeed(level - 1);
                }

                @Override
                protected void onValueChanged(View view, int oldValue, int newValue) {
                    newValue = clampToStep(oldValue, newValue, minValue, maxValue, step);
                    setValue(newValue);
                    int level = newValue / 1000;
                    if (level <= 0) {
                        level = 255;
                    } else {
                        level = level - 1;
                    }
                    currentLabelControl.setPrintSpeed(level);
                }
            });
            builder.endGroup();

            // Offset group
            builder.addFooter();

            // Offsets are millimetres held in thousandths, from -30 to 30 mm; 1.5 mm sits at 1500
            // and is shown as 1.5 followed by the mm unit.
            float horOffset = currentLabelControl.getHorOffset();
            builder.addItem(new SliderItem(StringIds.wdvc_print_horizontal_offset,
                    Math.round(horOffset * 1000), Math.round(-30 * 1000), Math.round(30 * 1000)) {
                // Clamps typed millimetres to min through max; text that fails to parse, including
                // a null parse result, gives 0 mm. Converting to thousandths truncates toward
                // zero.
                private void setFromText(float min, float max, String text) {
                    float value;
                    try {
                        value = FloatValue.parse(text).value;
                        if (value < min) {
                            value = min;
                        } else if (value > max) {
                            value = max;
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        value = 0;
                    }
                    setValue((int) (value * 1000));
                    currentLabelControl.setHorOffset(value);
                }

                @Override
                protected Object formatValue() {
                    return (value / 1000f) + " " + ResourceUtils.getString(StringIds.DzLabelEditor_str_mm);
                }

                @Override
                protected void onValueChanged(View view, int oldValue, int newValue) {
                    // Each change is stored on the control at once, as value / 1000 millimetres.
                    newValue = clampToStep(oldValue, newValue, minValue, maxValue, step);
                    setValue(newValue);
                    currentLabelControl.setHorOffset(newValue / 1000f);
                }

                @Override
                protected void onValueClick(View view) {
                    float min = -30;
                    float max = 30;
                    String hint = ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm) + "\n"
                            + EditorLength.rangeHint((int) min, (int) max, "") + "\n"
                            + ResourceUtils.getString(StringIds.wdvc_print_horizontal_offset_tip);
                    InputDialog dialog = new InputDialog(ResourceUtils.getString(StringIds.wdvc_print_horizontal_offset),
                            hint, currentLabelControl.getHorOffset() + "", true,
                            text -> setFromText(min, max, text));
                    dialog.show(activity.getSupportFragmentManager(), "InputDialog");
                }
            });

            // Works like the horizontal offset above, but for the vertical offset.
            float verOffset = currentLabelControl.getVerOffset();
            builder.addItem(new SliderItem(StringIds.wdvc_print_vertical_offset,
                    Math.round(verOffset * 1000), Math.round(-30 * 1000), Math.round(30 * 1000)) {
                private void setFromText(float min, float max, String text) {
                    float value;
                    try {
                        value = FloatValue.parse(text).value;
                        if (value < min) {
                            value = min;
                        } else if (value > max) {
                            value = max;
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        value = 0;
                    }
                    setValue((int) (value * 1000));
                    currentLabelControl.setVerOffset(value);
                }

                @Override
                protected Object formatValue() {
                    return (value / 1000f) + " " + ResourceUtils.getString(StringIds.DzLabelEditor_str_mm);
                }

                @Override
                protected void onValueChanged(View view, int oldValue, int newValue) {
                    newValue = clampToStep(oldValue, newValue, minValue, maxValue, step);
                    setValue(newValue);
                    currentLabelControl.setVerOffset(newValue / 1000f);
                }

                @Override
                protected void onValueClick(View view) {
                    float min = -30;
                    float max = 30;
                    String hint = ResourceUtils.getString(StringIds.DzLabelEditor_general_hint_mm) + "\n"
                            + EditorLength.rangeHint((int) min, (int) max, "") + "\n"
                            + ResourceUtils.getString(StringIds.wdvc_print_vertical_offset_tip);
                    InputDialog dialog = new InputDialog(ResourceUtils.getString(StringIds.wdvc_print_vertical_offset),
                            hint, currentLabelControl.getVerOffset() + "", true,
                            text -> setFromText(min, max, text));
                    dialog.show(activity.getSupportFragmentManager(), "InputDialog");
                }
            });
            // The flip and anti-colour items edit the control through the shared PropertyGroup.
            builder.addItem(new LabelFlipEditor(props).createItem());
            builder.addItem(new PrintAntiColorProperty(props).createItem());
            builder.endGroup();

            // Footer hint group
            builder.addFooter();
            builder.addItemInMode(new HinterItem(DzConfig.getText(StringIds.wd_antiPrint_footerHint)),
                    ItemMode.Customize);
            builder.addItemInMode(new MarginItem(128), ItemMode.Customize);
            builder.endGroup();
        }
        builder.endGroup();
        props.applyState(2);
        bindBuilder(builder);
    }

    /**
     * Sizes the preview to the screen. The width is the screen width minus 32 scaled units, and
     * the height follows the label's aspect ratio. With screen width 1080 and scale 3 the width is
     * 984, and a 40 by 30 label gives 30 * 984 / 40 = 738.
     */
    private void updatePreview() {
        if (currentLabelControl == null) {
            return;
        }

        double labelWidth;
        double labelHeight;
        // Normal and Rotate180 keep the label's width and height; any other direction swaps them
        // so the preview takes the rotated shape.
        if (currentLabelControl.getPrintDirection() == DzBitmap.Direction.Normal ||
                currentLabelControl.getPrintDirection() == DzBitmap.Direction.Rotate180) {
            labelWidth = currentLabelControl.getLabelWidth();
            labelHeight = currentLabelControl.getLabelHeight();
        } else {
            labelWidth = currentLabelControl.getLabelHeight();
            labelHeight = currentLabelControl.getLabelWidth();
        }

        // A label with no size yet leaves the preview as it was, which also avoids dividing by
        // zero below.
        if (labelWidth <= 0 || labelHeight <= 0) {
            return;
        }

        double scale = DisplayUtils.getScale(activity);
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int maxHeight = (int) (DisplayUtils.getScreenHeight(activity) * 0.5);

        int width = (int) (screenWidth - scale * 32);
        int height = (int) (labelHeight * width / labelWidth);
        // Only the height is capped at half the screen height; the width stays as computed.
        if (height > maxHeight) {
            height = maxHeight;
        }
        previewPainter.setData(currentLabelControl, width, height);
    }

    /**
     * Returns the gap type pictures for the selector. When the names string lists types, each
     * listed name picks the picture at its GapType ordinal, and its list position is recorded in
     * gapTypeIndexMap.
     */
    private List buildGapTypeItems() {
        List drawables = ResourceUtils.getAttrList(AttrRes.GapType, 1);
        String gapTypeNames = ResourceUtils.getString(StringIds.DzCommon_shown_label_gap_type);
        String[] names = StringUtils.split(gapTypeNames);
        List result = new ArrayList();
        if (names != null && names.length > 0) {
            for (String name : names) {
                if (!StringUtils.isEmpty(name)) {
                    // valueOf throws IllegalArgumentException for a name that is not a GapType
                    // constant, so each listed name must match one exactly.
                    LabelControl.GapType type = LabelControl.GapType.valueOf(name);
                    result.add(drawables.get(type.ordinal()));
                    gapTypeIndexMap.put(result.size() - 1, type.ordinal());
                }
            }
            // With names listed, only those items are shown, in the listed order; otherwise the
            // full list in ordinal order is returned and the map stays empty.
            drawables = result;
        }
        return drawables;
    }

    /**
     * An empty map means positions equal ordinals. Otherwise it returns the position mapped to
     * gapTypeOrdinal, or 0 when the current gap type is not listed.
     */
    private int findGapTypePosition() {
        if (gapTypeIndexMap.isEmpty()) {
            return gapTypeOrdinal;
        }
        if (gapTypeIndexMap.containsValue(gapTypeOrdinal)) {
            for (Map.Entry entry : gapTypeIndexMap.entrySet()) {
                int position = (Integer) entry.getKey();
                int typeValue = (Integer) entry.getValue();
                if (typeValue == gapTypeOrdinal) {
                    return position;
                }
            }
        }
        return 0;
    }

    /**
     * Moves from oldValue toward newValue: up by one step, or down by 1 when oldValue is positive
     * and by one step otherwise; equal values give 0. The result is truncated to a multiple of
     * step (toward zero for negatives) and clamped to minValue through maxValue. With step 1000,
     * 3000 to 3500 gives 4000, 3000 to 2500 gives 2999 and then 2000, and -2000 to -2500 gives
     * -3000.
     */
    private int clampToStep(int oldValue, int newValue, int minValue, int maxValue, int step) {
        if (oldValue < newValue) {
            newValue = oldValue + step;
        } else if (oldValue > newValue) {
            newValue = oldValue > 0 ? oldValue - 1 : oldValue - step;
        } else {
            newValue = 0;
        }

        newValue = newValue / step * step;
        if (newValue < minValue) {
            newValue = minValue;
        }
        if (newValue > maxValue) {
            newValue = maxValue;
        }
        return newValue;
    }

    private void startPrint() {
        if (currentLabelControl == null) {
            return;
        }

        Bundle options = new Bundle();
        PrinterModels.PrintRequest request = PrinterConfig.getInstance().getParam();
        // Density and speed are sent only when the printer parameters report darkness or speed
        // levels.
        if (request.darknessLevels > 0) {
            options.putInt("PRINT_DENSITY", currentLabelControl.getPrintDensity());
        }
        if (request.speedLevels > 0) {
            options.putInt("PRINT_SPEED", currentLabelControl.getPrintSpeed());
        }
        options.putBoolean("ANTI_COLOR", currentLabelControl.isAntiColor());
        options.putBoolean("HOR_FLIP", currentLabelControl.isHorFlip());
        options.putInt("PRINT_DIRECTION", currentLabelControl.getPrintDirection().value());
        options.putInt("GAP_TYPE", currentLabelControl.getGapType().value());
        // Lengths are sent in hundredths of a millimetre, rounded, so 1.25 mm gives 125.
        options.putInt("HORIZONTAL_OFFSET_01MM", Math.round(currentLabelControl.getHorOffset() * 100.0F));
        options.putInt("VERTICAL_OFFSET_01MM", Math.round(currentLabelControl.getVerOffset() * 100.0F));
        options.putInt("GAP_LENGTH_01MM", Math.round(currentLabelControl.getGapLength() * 100.0F));

        // Pages per run: the number of selected rows; otherwise the multi-page slider or the
        // page-count slider divided by 1000; and 1 when that item is missing.
        int pageNumber;
        if (multiPage) {
            if (selectedLabels != null) {
                pageNumber = selectedLabels.size();
            } else {
                pageNumber = pageNumberItem != null ? pageNumberItem.getValue() / 1000 : 1;
            }
        } else {
            pageNumber = pageCountItem != null ? pageCountItem.getValue() / 1000 : 1;
        }

        int copyCount = copiesItem == null ? 1 : copiesItem.getValue() / 1000;
        boolean collate = invertSwitch != null && invertSwitch.isChecked();
        boolean skipLengthCheck = pageNumber <= 1 && !currentLabelControl.canPrint(true);

        DzArrayList printList;
        // Selected rows are printed as they are, and the first becomes the control's selected
        // index. Otherwise PrintStateMonitor expands the start page, page count, copies and
        // collate flag into the index list.
        if (selectedLabels != null && selectedLabels.size() > 0) {
            currentLabelControl.setSelectedIndex((Integer) selectedLabels.get(0));
            printList = selectedLabels;
        } else {
            int start = currentLabelControl.getStartPage();
            printList = PrintStateMonitor.expandIndexList(selectedLabels, start, pageNumber, copyCount, collate);
        }

        PrintLauncher.start(activity, labelView, options, printList, skipLengthCheck, new PrintLauncher.PrintCallback() {
            @Override
            public void onPrintDone() {
                // For multi-page data, cuts printPageNumber down to the pages left in the
                // control's range (range 8 to 10 leaves 3) and moves the current-page row to the
                // range start.
                PageRange range = currentLabelControl.getPageRange();
                if (multiPage) {
                    int available = range.end - range.start + 1;
                    if (available >= 0 && printPageNumber > available) {
                        printPageNumber = available;
                    }
                    pageNumberItem.setValue(printPageNumber * 1000);
                    startPageNumber = range.start;
                    currentPageItem.setText(startPageNumber + "");
                }
                refreshPreview();
            }

            @Override
            public void onPrintFailed(IDzPrinter.PrintFailReason reason) {
                // Limits the page slider to the range length. The activity finishes only when the
                // global finish-on-print setting is on and reason is null.
                PageRange range = currentLabelControl.getPageRange();
                if (range != null && pageNumberItem != null) {
                    int available = range.end - range.start + 1;
                    pageNumberItem.setMaxValue(available * 1000);
                }
                if (LabelManager.global.isFinishOnPrint() && reason == null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Stores the view in a static field before starting the list activity, since the page reads it
     * only later, in onPostCreate.
     */
    public static void launchPrintSetting(Context context, LabelView labelView, DzActivity.ActivityCallback callback) {
        PrintSettingPage.labelView = labelView;
        MyListViewActivity.start(context, new PrintSettingPage(callback));
    }

    private PrintSettingPage(DzActivity.ActivityCallback callback) {
        super(callback);
    }

    /**
     * A click on the page's view opens printer selection.
     */
    @Override
    public void onViewClick(View ignore) {
        openPrinterSelection();
    }

    @Override
    public void onPostCreate(DzActivity activity, Bundle savedInstanceState) {
        super.onPostCreate(activity, savedInstanceState);
        // Nothing is set up when the delegate has no activity.
        if (this.activity == null) {
            return;
        }

        // This order matters: the control's values seed the items, the items must exist before
        // rebuildMenu adds them, and the preview item must exist before refreshPreview sizes it.
        loadLabelControl();
        createMenuItems();
        initActionBar();
        rebuildMenu();
        refreshPreview();
    }

    /**
     * The list activity's search action serves as the print button: its text is the print label
     * and its listener calls printOrSelectPrinter.
     */
    private void initActionBar() {
        activity.setTitle("");
        activity.setPrinterStateVisible(true);
        activity.postSearchText(ResourceUtils.getString(StringIds.DzCommon_print));
        activity.setSearchListener(() -> printOrSelectPrinter());
    }
}
