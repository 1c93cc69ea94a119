/*
 * The label editor screen: shows the label in a LabelView, the property panel of the selected
 * elements below it, and one button for each screen or action a user starts from here.
 */
package com.syrovia.weida_label.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.border.Border;
import com.syrovia.cloud.border.BorderManager;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.label.OpenedLabels;
import com.syrovia.cloud.logo.Logo;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.cloud.ocr.OCROnline;
import com.syrovia.cloud.ocr.OnResultListener;
import com.syrovia.cloud.ocr.model.OcrError;
import com.syrovia.cloud.consumable.ConsumableManager;
import com.syrovia.cloud.productInfo.ProductInfoManager;
import com.syrovia.cloud.scan.ScanManger;
import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.control.RectangleControl;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.view.LabelView;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzHelpActivity;
import com.syrovia.view.DzMainActivity;
import com.syrovia.view.DzPopupViews;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.dialog.InputDialog;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsAdapter;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.ValueItem;
import com.syrovia.viewcontroller.dialog.SignatureDialog;
import com.syrovia.viewcontroller.view.PrinterActivity;
import com.syrovia.viewcontroller.view.PrinterListDialog;
import com.syrovia.weida_label.R;
import com.syrovia.weida_label.data.PreViewType;
import com.syrovia.weida_label.data.SelectedDataInfo;
import com.syrovia.weida_label.fragment.CommonTemplateFragment;

import app.editor.EditorContract;
import app.permission.PermissionHelper;
import app.label.item.InputContentDialog;
import app.label.item.InsertImagePopup;
import app.label.item.InsertShapePopup;
import app.label.item.TypeSelectDialog;
import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;
import app.label.property.PropertyMenuBuilder;
import app.property.ChangeEvent;
import app.property.ChangeObserver;
import app.property.PropertyChange;
import app.resid.StringIds;
import callback.Callbacks;
import collection.SelectionList;
import java.io.File;
import label.editor.property.LabelEnumEditor;
import label.editor.property.LabelFlipEditor;
import label.editor.property.LabelGapLengthEditor;
import label.editor.property.LabelGapTypeEditor;
import label.editor.property.LabelHeightEditor;
import label.editor.property.LabelNameEditor;
import label.editor.property.LabelWidthEditor;
import model.ImageResource;
import paths.AppPaths;
import scan.ScanLauncher;
import selection.ControlSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the presenter of the editor and as the ControlSelection editor for its own panels, so
 * element rows ask this screen for the selection and for picking images.
 */
public class MainActivity extends DzMainActivity implements EditorContract.Presenter, ControlSelection.Editor {

    /**
     * The label canvas; its label control, selection manager and file name are read on each
     * refresh, save and insert.
     */
    LabelView labelView;
    /** Vertical offset of the label area (pixels); a newly shown label starts at 0. */
    int layoutOffset;
    /** The selection applied after a label file is opened: the label itself is selected. */
    SelectionManager.SelectionMode selectionMode = SelectionManager.SelectionMode.Focused;

    /**
     * Its adapter is replaced on every refreshTexts.
     */
    private ListView propertyList;
    private View recentContainer;
    /** The recent label when the editor last looked; a consumable's template that the user takes becomes the recent one. */
    private String knownRecent;
    /** A consumable read or lost: the label is drawn again (ribbon colours), or the template taken for it opens. */
    private final Handler productInfoHandler = new Handler(Looper.getMainLooper(), msg -> {
        // A recent label that differs both from the last one seen and from the open file is
        // opened; anything else only redraws, so repeated messages do not reopen the same file.
        String recent = OpenedLabels.getRecentOpened();
        if (recent != null && !recent.equals(knownRecent) && !recent.equals(labelView.getFileName())) {
            new OpenFileCallback(this).onOk(this, recent);
        } else {
            refreshTexts();
        }
        // Updated in both branches, so an entry already seen is not opened again by the next
        // message.
        knownRecent = recent;
        return true;
    });
    /** The rows of the selected elements (null while the label's own rows show), and of the label. */
    private PropertyMenuBuilder menu;
    private PropertyGroup labelGroup;
    /** The label, or the selected elements, whose changes the panel follows. */
    private final List<BaseControl> observed = new ArrayList<>();
    /**
     * Follows each change of the shown label or elements, as NewLabelActivity does: the rows show the
     * new values, and the panel is built again (once the change is done) when other rows apply now.
     */
    private final ChangeObserver panelObserver = new ChangeObserver() {
        @Override
        public void onChange(ChangeEvent event) {
        }

        @Override
        public void onPropertyChanged(PropertyChange change) {
            // The label's rows are a fixed set, so only their state is refreshed.
            if (menu == null) {
                labelGroup.applyState(2);
                return;
            }
            // A fresh builder for the first observed control lists the rows that would show now;
            // only row classes are compared, so added, removed or reordered rows force a rebuild.
            PropertyMenuBuilder now = new PropertyMenuBuilder(MainActivity.this, new ControlSelection(MainActivity.this, menu.controls.get(0)));
            if (rows(now).equals(rows(menu))) {
                menu.setGroupsState(2);
            } else {
                // Posting defers the rebuild, which swaps the observers and the adapter, until
                // this notification has returned.
                propertyList.post(MainActivity.this::refreshTexts);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        labelView = findViewById(R.id.label_view);
        labelView.setGlobalManager(GlobalManager.sGlobalManager);
        // LabelView reports a click at the end of each touch, after the selection has changed.
        labelView.setOnClickListener(v -> refreshTexts());
        propertyList = findViewById(R.id.property_list);
        recentContainer = findViewById(R.id.recent_container);
        // Set before the first refreshTexts builds any PropertyGroup.
        PropertyGroup.environment = this;
        // the loaded consumable (read from the printer) sets the label's ribbon colours and page size
        ProductInfoManager.init(this);
        ConsumableManager.init();
        // onDestroy unregisters this handler, so no message reaches a destroyed screen.
        ProductInfoManager.piProductInfoChanged.register(productInfoHandler);

        // knownRecent is taken here, so the handler does not reopen the label this start opens.
        String recent = knownRecent = OpenedLabels.getRecentOpened();
        if (recent != null) {
            new OpenFileCallback(this).onOk(this, recent);
        } else {
            refreshTexts();
        }
    }

    @Override
    protected void onDestroy() {
        ProductInfoManager.piProductInfoChanged.unregister(productInfoHandler);
        // Cleared only while it still points to this screen, so a value set by a newer screen is
        // kept.
        if (PropertyGroup.environment == this) {
            PropertyGroup.environment = null;
        }
        // The observer is an inner class holding this screen, so it is taken off every control it
        // was added to.
        for (BaseControl c : observed) {
            c.removeListener(panelObserver);
        }
        super.onDestroy();
    }

    /**
     * Shows the label's name as the title and rebuilds the property panel for the selection (the
     * label itself when nothing is selected).
     */
    void refreshTexts() {
        LabelControl label = labelView.getLabelControl();
        // The title follows the label's name on each refresh, so a rename shows at once.
        setTitle(label.getLabelName());
        BaseControl focused = labelView.getSelectionManager().getFocusedControl();
        // Nothing focused and the label focused both show the label's rows; a null menu marks that
        // case for the observer.
        if (focused == null || focused == label) {
            menu = null;
            propertyList.setAdapter(buildLabelMenu(label));
        } else {
            menu = new PropertyMenuBuilder(this, new ControlSelection(this, focused));
            propertyList.setAdapter(menu.buildMenu());
        }
        // Observers move from the old controls to the new ones: all are removed first, so no
        // control keeps a stale observer or gets it twice.
        for (BaseControl c : observed) {
            c.removeListener(panelObserver);
        }
        observed.clear();
        // addAll copies the controls, so later changes to the menu's list do not change what is
        // observed.
        observed.addAll(menu == null ? Collections.singletonList(label) : menu.controls);
        for (BaseControl c : observed) {
            c.addListener(panelObserver);
        }
        labelView.refresh(false);
    }

    /** After a language switch: the buttons take their texts from the layout again, then title and panel. */
    @Override
    public void updateTexts() {
        super.updateTexts();
        // A freshly inflated layout carries the texts of the current language; it is matched
        // against the content's first child.
        copyTexts(View.inflate(this, R.layout.activity_main, null), ((ViewGroup) getContentView()).getChildAt(0));
        refreshTexts();
    }

    private static void copyTexts(View from, View to) {
        // Views are matched by child index, so both trees must have the same shape; any TextView,
        // buttons included, takes its text.
        if (from instanceof TextView) {
            ((TextView) to).setText(((TextView) from).getText());
        } else if (from instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) from).getChildCount(); i++) {
                copyTexts(((ViewGroup) from).getChildAt(i), ((ViewGroup) to).getChildAt(i));
            }
        }
    }

    /** The kinds of rows that the panel shows, in order. */
    private static List<Class<?>> rows(PropertyMenuBuilder menu) {
        // Two panels with the same row classes in the same order count as equal, whatever their
        // values.
        List<Class<?>> rows = new ArrayList<>();
        for (PropertyGroup group : menu.groups) {
            for (PropertyItem item : group.items) {
                rows.add(item.getClass());
            }
        }
        return rows;
    }

    /** The label's own settings: name, size, direction, gap and flip. */
    private ItemsAdapter buildLabelMenu(LabelControl label) {
        // Kept in labelGroup so the observer can refresh these rows' state.
        PropertyGroup group = labelGroup = new PropertyGroup(label);
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
        builder.addFooter();
        builder.addItem(new LabelNameEditor(this, group, true).createItem());
        builder.addItem(new LabelWidthEditor(this, group, true).createItem());
        builder.addItem(new LabelHeightEditor(this, group, true).createItem());
        builder.addItem(new LabelEnumEditor(group).createItem());
        builder.addItem(new LabelGapTypeEditor(group).createItem());
        builder.addItem(new LabelGapLengthEditor(this, group).createItem());
        builder.addItem(new LabelFlipEditor(group).createItem());
        // true shows the forward icon, as this row opens the border list.
        builder.addItem(new ValueItem(null, R.string.DzLabelEditor_propHeaderHint_background, null, true) {
            @Override
            public void onClick(View v) {
                BorderListPage.start(MainActivity.this, new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object data) {
                        // the picked cloud border, once downloaded, is the label's background, drawn over it as a frame and printed
                        BorderManager.refreshBorderDownloadState((Border.BorderInfo) data, (success, file) -> {
                            // The frame flag and the refresh follow only when the download
                            // succeeded and the label took the file; otherwise nothing changes.
                            if (success && label.setBackground(file)) {
                                label.setBoolean(LabelControl.BACKGROUND_PHOTO_FRAME, true);
                                refreshTexts();
                            }
                        });
                    }
                });
            }
        });
        builder.endGroup();
        // Applied after every editor has joined the group.
        group.applyState(2);
        return builder.build();
    }

    @Override
    public SelectionList getSelectedControls() {
        return new SelectionList(labelView.getSelectionManager().getSelectedControls());
    }

    @Override
    public void chooseImage(Object requester, Callbacks.SelectCallback callback) {
        // CATEGORY_OPENABLE limits the pick to content that can be opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityWithResult(intent, (requestCode, resultCode, data) -> {
            // A cancel, a missing result or a URI with no file path all end in onCancel, so each
            // pick ends in exactly one of the two callbacks.
            String path = resultCode == RESULT_OK && data != null ? FileUtils.getPathFromUri(this, data.getData()) : null;
            if (path != null) {
                callback.onSelected(requester, path);
            } else {
                callback.onCancel(requester);
            }
        });
    }

    // ---------------- inserting elements

    private BaseControl insert(String type) {
        LabelControl label = labelView.getLabelControl();
        // A null control adds nothing, and null goes back to the caller.
        BaseControl control = label.createControl(type);
        if (control != null) {
            label.addChild(control);
            // The new element is selected, so the refresh shows its rows.
            label.select(control);
            refreshTexts();
        }
        return control;
    }

    /** Asks for the content first, then inserts an element of the type showing it. */
    private void insertWithContent(String type) {
        InputContentDialog.Builder builder = new InputContentDialog.Builder(this, this);
        builder.setCancelText(StringIds.DzCommon_cancel);
        builder.setConfirmText(StringIds.DzCommon_confirm);
        builder.setOnInputActionListener((action, input, content) -> {
            // Only action 2 with some content inserts; every action closes the dialog.
            if (action == 2 && content != null && !content.isEmpty()) {
                BaseControl control = insert(type);
                // Element types without content are inserted without text.
                if (control instanceof ContentControl) {
                    ((ContentControl) control).setContent(content);
                }
            }
            builder.dismissDialog();
        });
        builder.create().show();
    }

    /** Inserts an image element showing a copy of the file, kept next to the label. */
    private void insertImage(String type, String path) {
        BaseControl control = insert(type);
        // With no element or no resource, the element keeps no image file.
        ImageResource resource = control == null ? null : control.createBackgroundResource(path);
        if (resource != null) {
            ((ImageControl) control).setImageFile(resource.name);
        }
    }

    public void onInsertTextClick(View v) {
        insertWithContent("Text");
    }

    public void onInsertArcTextClick(View v) {
        insertWithContent("ArcText");
    }

    public void onInsertBarcodeClick(View v) {
        insertWithContent("Barcode");
    }

    public void onInsertQrcodeClick(View v) {
        insertWithContent("Qrcode");
    }

    public void onInsertTableClick(View v) {
        insert("Table");
    }

    public void onInsertSerialClick(View v) {
        insert("ExtendedText");
    }

    public void onInsertTimeClick(View v) {
        insert("Time");
    }

    public void onInsertImageClick(View v) {
        showPopup(new InsertImagePopup(this, type -> {
            // The LOGO type goes through the logo list; any other type picks a file on the device.
            if ("LOGO".equals(type)) {
                LogoListActivity.launch(this, true, new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object data) {
                        if (data instanceof Logo.LogoInfo) { // fetched first, if a tap came before its picture
                            LogoManager.refreshLogoDownloadState((Logo.LogoInfo) data, (success, file) -> {
                                // The element is inserted only once the logo's file is available,
                                // and not at all if the download fails.
                                if (success) insertImage("Logo", file);
                            });
                        }
                    }
                });
            } else {
                chooseImage(this, new Callbacks.SelectCallback() {
                    @Override
                    public void onSelected(Object arg, Object data) {
                        insertImage("Image", (String) data);
                    }

                    @Override
                    public void onCancel(Object arg) {
                    }
                });
            }
        }));
    }

    public void onInsertShapeClick(View v) {
        // Shape codes: 0 line, 1 rectangle, 2 rounded rectangle, 3 ellipse, 4 circle.
        showPopup(new InsertShapePopup(this, shapeType -> {
            if (shapeType == 0) {
                insert("Line");
                return;
            }
            // Every code above 0 makes a Rectangle element whose shape is set next.
            BaseControl control = insert("Rectangle");
            if (control instanceof RectangleControl) {
                // shapeType - 1 indexes this table, clamped to 0..3: code 2 gives RoundRectangle,
                // 4 gives Circle, and any code past 4 also gives Circle.
                RectangleControl.RectangleType[] types = {RectangleControl.RectangleType.Rectangle,
                        RectangleControl.RectangleType.RoundRectangle, RectangleControl.RectangleType.Ellipse,
                        RectangleControl.RectangleType.Circle};
                ((RectangleControl) control).setRectangleType(types[Math.max(0, Math.min(3, shapeType - 1))]);
            }
        }));
    }

    public void onSignatureClick(View v) {
        // The signature is inserted as an image element.
        new SignatureDialog().setOnSignatureListener(signature -> {
            // The same cache file is written for each signature; nothing is inserted if saving
            // fails.
            String path = getCacheDir().getPath() + "/signature.png";
            if (DzBitmap.saveBitmap(signature, path)) {
                insertImage("Image", path);
            }
        }).show(getSupportFragmentManager(), "SignatureDialog");
    }

    // ---------------- online OCR: a photo taken or picked is shown; on Confirm its recognised text is inserted

    private DzPopupViews.Popup ocrPopup;
    private String ocrPhoto;

    public void onInsertOcrClick(View v) {
        // Cleared so Confirm does nothing until a photo is chosen in this popup.
        ocrPhoto = null;
        showPopup(ocrPopup = new DzPopupViews.Popup(getLayoutInflater().inflate(R.layout.popup_view_ocr, null)) {});
    }

    private void showOcrPhoto(String path) {
        ocrPhoto = path;
        ((ImageView) ocrPopup.rootView.findViewById(R.id.ocr_image)).setImageBitmap(DzBitmap.loadBitmap(path));
    }

    public void onOcrPhotoClick(View v) {
        PermissionHelper.requestPermission(this, Manifest.permission.CAMERA, true, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(String[] permissions) {
                // The camera app writes here through a shared URI with write permission; the fixed
                // name means each photo replaces the last.
                File photo = new File(getFilesDir(), "ocr.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getShareUri(MainActivity.this, photo))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityWithResult(intent, (requestCode, resultCode, data) -> {
                    // Shown only when the camera returned OK and the file exists.
                    if (resultCode == RESULT_OK && photo.isFile()) showOcrPhoto(photo.getPath());
                });
            }

            @Override
            public void onDenied(String[] permissions, int index) {
                ToastUtils.show(R.string.DzCommon_privacy_not_camera_permission_for_ocr);
            }
        });
    }

    public void onOcrAlbumClick(View v) {
        chooseImage(this, new Callbacks.SelectCallback() {
            @Override
            public void onSelected(Object arg, Object data) {
                showOcrPhoto((String) data);
            }

            @Override
            public void onCancel(Object arg) {
            }
        });
    }

    public void onOcrConfirmClick(View v) {
        // Confirm without a photo leaves the popup open.
        if (ocrPhoto == null) return;
        ocrPopup.dismiss();
        // The results are moved to the main thread with runOnUiThread before any view is touched.
        OCROnline.getInstance().startRecognize(ocrPhoto, new OnResultListener<String>() {
            @Override
            public void onResult(String result) {
                StringBuilder text = new StringBuilder();
                // The words field of each entry in words_result is joined with line breaks, one
                // line per entry.
                for (Object line : JSON.parseObject(result).getJSONArray("words_result")) {
                    text.append(text.length() > 0 ? "\n" : "").append(((JSONObject) line).getString("words"));
                }
                if (text.length() == 0) {
                    // An empty result is treated as a failure, so the user sees the same message.
                    onError(null);
                    return;
                }
                // insert refreshes before the content is set, so refreshTexts runs again to show
                // it.
                runOnUiThread(() -> {
                    ((ContentControl) insert("Text")).setContent(text.toString());
                    refreshTexts();
                });
            }

            @Override
            public void onError(OcrError error) {
                runOnUiThread(() -> ToastUtils.show(R.string.DzCommon_parsed_nothing));
            }
        });
    }

    /** Turns selecting several elements at once on or off: a tap then adds or removes an element. */
    public void onMultiSelectClick(View v) {
        // The button's selected state is the only record of the mode.
        v.setSelected(!v.isSelected());
        labelView.setMultiSelect(v.isSelected());
    }

    // ---------------- label files

    public void onNewClick(View v) {
        NewLabelActivity.start(this, new LabelSelectCallback(this));
    }

    public void onTemplatesClick(View v) {
        TemplateListActivity.launch(this, new OpenFileCallback(this));
    }

    public void onRecentClick(View v) {
        // A second tap hides the list.
        if (recentContainer.getVisibility() == View.VISIBLE) {
            recentContainer.setVisibility(View.GONE);
            return;
        }
        // Each opening makes a new fragment, and commitNow attaches it before the container shows.
        getSupportFragmentManager().beginTransaction().replace(R.id.recent_container, new RecentTemplatesFragment()).commitNow();
        recentContainer.setVisibility(View.VISIBLE);
    }

    /** Opens a label chosen in the recently used list. */
    void openRecent(String path) {
        recentContainer.setVisibility(View.GONE);
        // Recorded as opened before the file is loaded.
        OpenedLabels.onLabelOpened(path);
        new OpenFileCallback(this).onOk(this, path);
    }

    /** Saves the label under the file name given, or its own; the file is then a local template. */
    private boolean saveLabel(String fileName) {
        LabelControl label = labelView.getLabelControl();
        // Null saves in place under the label's current file name.
        if (fileName == null) {
            fileName = label.getFileName();
        }
        // Parent folders are made first so saveAs can create the file.
        FileUtils.createDirectories(FileUtils.getParent(fileName));
        if (!label.saveAs(fileName, false)) {
            return false;
        }
        // The local and recent lists are updated only after a successful save.
        LabelsManager.sLocalLabels.onLabelChanged(label);
        OpenedLabels.onLabelOpened(fileName);
        return true;
    }

    public void onSaveClick(View v) {
        saveLabel(null);
    }

    public void onSaveAsClick(View v) {
        LabelControl label = labelView.getLabelControl();
        // Proposes a name based on the current one that no local label uses.
        String name = LabelsManager.sLocalLabels.getNextUnusedName(label.getLabelName());
        new InputDialog(ResourceUtils.getString(StringIds.wd_new_label), null, name, false, text -> {
            String oldName = label.getLabelName();
            label.setLabelName(text);
            // A new file name keeps the old file; if saving fails the old label name is put back.
            if (!saveLabel(LabelControl.newFileName())) {
                label.setLabelName(oldName);
            }
            refreshTexts();
        }).show(getSupportFragmentManager(), "InputDialog");
    }

    public void onShareClick(View v) {
        // Shared only after a successful save.
        if (saveLabel(null)) {
            LabelsManager.shareLabelTemp(this, labelView, labelView.getFileName());
        }
    }

    public void onShareImageClick(View v) {
        // The image share runs without saving first.
        LabelsManager.shareLabelBmp(this, labelView, labelView.getFileName());
    }

    public void onUploadClick(View v) {
        if (!saveLabel(null)) {
            return;
        }
        // Captured once, so the upload uses this file even if another label opens meanwhile.
        final String fileName = labelView.getFileName();
        UploadSelectUserActivity.start(this, new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity activity, Object data) {
                if (data instanceof UploadSelectUserActivity.SelectResult) {
                    // After the upload the cloud list is told of a change with event 8.
                    LabelsManager.batchUploadLabels(MainActivity.this, ((UploadSelectUserActivity.SelectResult) data).selectedUserIds,
                            LabelsManager.loadLabelInfo(fileName), () -> LabelsManager.sCloudLabels.piLabelChanged.fireEvent(8));
                }
            }
        });
    }

    // ---------------- printing, data and the other screens

    public void onPrintClick(View v) {
        PrintSettingPage.launchPrintSetting(this, labelView, null);
    }

    public void onPrintersClick(View v) {
        PrinterActivity.launch(this, false, null, null);
    }

    public void onPrinterListClick(View v) {
        new PrinterListDialog(this, true, true).show(getSupportFragmentManager(), "PrinterListDialog");
    }

    public void onDataClick(View v) {
        // dataChosen binds the picked file and sheet back to the label.
        DataListActivity.start(this, null, labelView.getLabelControl(), dataChosen);
    }

    public void onScanClick(View v) {
        new ScanLauncher().start(this, result -> {
            if (result != null) {
                ScanManger.sScanManger.onScanOK(this, result.text, ope -> {
                    // a login code shown by another client is approved for this account
                    if (ope == ScanManger.OPE_TREATED_FOR_SCAN_LOGIN) {
                        ScanManger.sScanManger.onScanLoginURL(null);
                    }
                });
            }
        });
    }

    public void onLogosClick(View v) {
        LogoListActivity.launch(this, false, null);
    }

    public void onFontsClick(View v) {
        FontListActivity.start(this, null, false, null);
    }

    public void onSettingsClick(View v) {
        SettingActivity.start(this, null);
    }

    public void onHelpClick(View v) {
        DzActivity.launch(DzHelpActivity.class, this, null);
    }

    /** Binds the chosen data file and sheet to the label. */
    private final DzActivity.ActivityCallback dataChosen = new DzActivity.ActivityCallback() {
        @Override
        public void onOk(Activity activity, Object data) {
            if (data instanceof SelectedDataInfo) {
                SelectedDataInfo info = (SelectedDataInfo) data;
                // The label takes the file path and sheet id as given, and the panel is rebuilt.
                labelView.getLabelControl().setDataFile(info.getmDataFilePath(), info.getmCurrSheetID());
                refreshTexts();
            }
        }
    };

    /** Previews the label's own data file, opened at its sheet; the sheet confirmed becomes the label's. */
    public void onDataPreviewClick(View v) {
        LabelControl label = labelView.getLabelControl();
        // The path joins the shared data folder and the label's data file name.
        DataPreViewActivity.start(this, label, AppPaths.dataDir + label.getDataFileName(), true, dataChosen);
    }

    /** Shows the row of the label's data that the user picks in the row list. */
    public void onDataRowClick(View v) {
        LabelControl label = labelView.getLabelControl();
        DataSelectPreViewActivity.launch(this, label, PreViewType.SingleSelect, new DzArrayList<>(), new DzActivity.ActivityCallback() {
            @Override
            public void onOk(Activity activity, Object data) {
                if (data instanceof DataSelectPreViewActivity.SelectionResult) {
                    // With single select only the first chosen row is used.
                    label.setSelectedIndex((Integer) ((DataSelectPreViewActivity.SelectionResult) data).rows.get(0));
                    refreshTexts();
                }
            }
        });
    }

    /** The PDF-only data list (type 1): the PDF chosen becomes the label's data, a page for each row. */
    public void onPrintPdfClick(View v) {
        startActivityWithResult(new Intent(this, DataListActivity.class).putExtra("type", 1), (requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK && data != null) {
                String info = data.getStringExtra("result_data_info");
                // Split at the last semicolon, so a path with semicolons stays whole: a;b.pdf;1
                // gives path a;b.pdf and sheet 1.
                int sheet = info.lastIndexOf(';');
                dataChosen.onOk(this, new SelectedDataInfo(info.substring(0, sheet), info.substring(sheet + 1)));
            }
        });
    }

    /** Scans a code and inserts its text as the element type chosen: text, barcode or QR code. */
    public void onScanInsertClick(View v) {
        new ScanLauncher().start(this, result -> {
            if (result != null) {
                // The scanned text goes both to the dialog and to the new element.
                TypeSelectDialog.Builder builder = new TypeSelectDialog.Builder(this, result.text);
                builder.setCancelText(StringIds.DzCommon_cancel).setConfirmText(StringIds.DzCommon_confirm);
                builder.setListener(type -> {
                    BaseControl control = insert(type);
                    if (control instanceof ContentControl) {
                        ((ContentControl) control).setContent(result.text);
                        // The rows refresh again because the content is set after insert's own
                        // refresh.
                        refreshTexts();
                    }
                });
                builder.create().show();
            }
        });
    }

    public void onShopClick(View v) {
        ShopPage.start(this, null);
    }

    /**
     * The recently used templates; a tap opens the template in the editor.
     */
    public static class RecentTemplatesFragment extends CommonTemplateFragment {
        public RecentTemplatesFragment() {
            // A change of the opened labels shows the list again.
            handler = new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == OpenedLabels.WhatOpenedChanged && isAdded()) {
                    getParentFragmentManager().beginTransaction().detach(this).attach(this).commit();
                }
                return true;
            });
            onItemClickListener = (parent, view, position, id) -> {
                // Acts only inside MainActivity; elsewhere a tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openRecent((String) parent.getItemAtPosition(position));
                }
            };
        }
    }
}
