/*
 * Lists the data files kept in AppPaths.dataDir as a three-column grid split into type tabs (all,
 * Excel, PDF, CSV, network data), and lets the user preview a file to return it as the label's
 * data source, delete files, import new ones or create network links. start() fills static fields
 * shared by all instances, chiefly the allowed types and the label control. loadFileList rebuilds
 * fileNames for the current tab and refreshUi then updates title, empty view and adapter from that
 * list; most user actions end in that same pair of calls. Choosing a file closes the screen with
 * its SelectedDataInfo, both as a RESULT_OK intent and through confirm.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

import paths.AppPaths;

import com.syrovia.cloud.view.ShareServerActivity;
import com.syrovia.common.CacheUsedFlag;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ToastUtils;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzFrameLayout;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.weida_label.adapter.DataListAdapter;
import com.syrovia.weida_label.base.BaseActivity;
import com.syrovia.weida_label.data.DataShownType;
import com.syrovia.weida_label.data.SelectedDataInfo;
import com.syrovia.weida_label.view.BottomSpacingItemDecoration;
import com.syrovia.weida_label.view.DataFilePreviewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataListActivity extends BaseActivity {
    /**
     * Value of the launching intent's "type" extra, with -1 meaning not yet read; the value 1
     * restricts the screen to PDF only. onDestroy resets it so the next launch reads its own
     * intent.
     */
    private static int initialType = -1;
    /**
     * When true, onCreate shows a toast asking for a PDF or an Excel file, chosen by
     * isOnlyPdfType.
     */
    private static boolean needSelectHint = false;
    /**
     * Set by start() before launch and shared by every instance. loadFileList fills in
     * dataTypes when it is empty or initialType is 1.
     */
    protected static List dataTypes;
    /**
     * Label being edited, or null; its data file name marks the current file in the adapter and it
     * is handed to the preview dialog.
     */
    protected static LabelControl labelControl;
    /**
     * True when start() received a non-null callback.
     */
    protected static boolean hasCallback;

    private DataListAdapter adapter;
    /**
     * Names relative to AppPaths.dataDir of the files that pass the current tab's filter; rebuilt
     * on each loadFileList.
     */
    private List fileNames;
    /**
     * Paths picked in edit mode; null until edit mode is first entered, then replaced by a fresh
     * empty list on every entry.
     */
    private List selectedFiles;
    private View pagerBar;
    private TextView tipContent;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private TextView importFileButton;
    private LinearLayout loginButton;
    /**
     * Tab position to RadioButton, filled only for visible tabs, so positions run from 0 without
     * gaps.
     */
    private Map typeButtons;
    private RadioButton noneRadio;
    private RadioButton excelRadio;
    private RadioButton pdfRadio;
    private RadioButton csvRadio;
    private RadioButton netRadio;
    /**
     * Pixel width of one tab, taken from the All tab; -1 until the first size callback, and
     * selectType does nothing while it is not positive.
     */
    private int pagerWidth = -1;

    private boolean editMode = false;
    private Handler handler;
    /**
     * Tab whose files are shown; loadFileList reads it as 1 Excel, 2 PDF, 3 CSV, 4 network data
     * and any other value as all types.
     */
    private int currentTypeIndex = 0;
    /**
     * Tab the pager bar was last moved to; the initial -1 makes the first call with a known width
     * reload and place the bar.
     */
    private int lastTypeIndex = -1;
    private ActivityResultLauncher pickFileLauncher;

    /**
     * 启动界面 并回调数据
     */
    public static void start(DzActivity activity, DataShownType[] dataShowTypes, LabelControl control, DzActivity.ActivityCallback callback) {
        // A null or empty array becomes an empty list, which loadFileList later widens to all five
        // types.
        if (dataShowTypes != null && dataShowTypes.length > 0) {
            dataTypes = Arrays.asList(dataShowTypes);
        } else {
            dataTypes = new ArrayList();
        }
        labelControl = control;
        hasCallback = callback != null;
        DzActivity.launch(DataListActivity.class, activity, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read only while unset; a missing extra gives 999, which takes the all-types
        // path in loadFileList.
        if (initialType == -1) {
            Intent intent = getIntent();
            initialType = intent.getIntExtra("type", 999);
        }
        setContentView(LayoutRes.activity_data_list);
        // dataTypes must be settled before initViews picks the visible tabs, and the refresh calls
        // that follow need the views and the adapter that initViews creates.
        loadFileList();
        initViews();
        refreshTitleAndButtons();
        refreshEmptyAndList();
        // Runs on the main thread, and only WhatExcelReceived reloads the list. onDestroy unregisters it.
        ShareServerActivity.piExcelReceived.register(handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == ShareServerActivity.WhatExcelReceived) {
                    loadFileList();
                    refreshUi();
                }
            }
        });
        refreshAdapter();
        // The PDF hint is chosen only when PDF is the single allowed type; every other
        // configuration gets the Excel hint.
        if (needSelectHint) {
            if (isOnlyPdfType()) {
                ToastUtils.show(ResourceUtils.getString(StringIds.wd_main_type_pdf_select_pdf));
            } else {
                ToastUtils.show(ResourceUtils.getString(StringIds.wd_main_type_excel_select_excel));
            }
        }
        // Registered inside onCreate because androidx refuses to register a result launcher once
        // the activity has been started.
        pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onFilePicked(result));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareServerActivity.piExcelReceived.unregister(handler);
        // Clearing the static lets the next launch read its own "type" extra instead of this
        // one's.
        initialType = -1;
    }

    @Override
    public void onMessage() {
        super.onMessage();
        // Re-applies titles and button texts, which refreshTitleAndButtons reads from resources
        // each time.
        refreshTitleAndButtons();
    }

    @Override
    public void onTitleOptionClick(View v) {
        // Entering edit mode starts with an empty selection; leaving it keeps the old list, which
        // refreshAdapter still hands to the adapter.
        editMode = !editMode;
        if (editMode) {
            selectedFiles = new ArrayList();
        }
        refreshEmptyAndList();
        refreshTitleAndButtons();
        refreshAdapter();
    }

    private void initViews() {
        setTitleBackIcon(DrawableIds.icon_title_back);
        IOSImageView mBackView = findViewById(IdRes.title_backicon_only);
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(this::onBackClick);
        FrameLayout tabs = findViewById(IdRes.fl_data_type_layout);
        // With a single allowed type the whole tab strip is hidden.
        if (shouldShowTypeTabs()) {
            tabs.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.GONE);
        }
        pagerBar = findViewById(IdRes.pager_bar);
        typeButtons = new HashMap();
        // Only visible tabs get a position, in the fixed order All, Excel, PDF, CSV, Net; for
        // example with types {Excel, CSV} Excel gets 0 and CSV gets 1.
        int index = 0;
        noneRadio = findViewById(IdRes.pager_radio_data_none);
        if (hasAllType()) {
            noneRadio.setVisibility(View.VISIBLE);
            typeButtons.put(index++, noneRadio);
            noneRadio.setOnClickListener(this::onAllClick);
        } else {
            noneRadio.setVisibility(View.GONE);
        }
        excelRadio = findViewById(IdRes.pager_radio_data_excel);
        if (hasExcelType()) {
            excelRadio.setVisibility(View.VISIBLE);
            typeButtons.put(index++, excelRadio);
            excelRadio.setOnClickListener(this::onExcelClick);
        } else {
            excelRadio.setVisibility(View.GONE);
        }
        pdfRadio = findViewById(IdRes.pager_radio_data_pdf);
        if (hasPdfType()) {
            pdfRadio.setVisibility(View.VISIBLE);
            typeButtons.put(index++, pdfRadio);
            pdfRadio.setOnClickListener(this::onPdfClick);
        } else {
            pdfRadio.setVisibility(View.GONE);
        }
        csvRadio = findViewById(IdRes.pager_radio_data_csv);
        if (hasCsvType()) {
            csvRadio.setVisibility(View.VISIBLE);
            typeButtons.put(index++, csvRadio);
            csvRadio.setOnClickListener(this::onCsvClick);
        } else {
            csvRadio.setVisibility(View.GONE);
        }
        netRadio = findViewById(IdRes.pager_radio_data_net);
        if (hasNetType()) {
            netRadio.setVisibility(View.VISIBLE);
            typeButtons.put(index++, netRadio);
            netRadio.setOnClickListener(this::onNetClick);
        } else {
            netRadio.setVisibility(View.GONE);
        }
        ((DzFrameLayout) findViewById(IdRes.pbar_container)).setOnSizeChangedListener(
                (view, w, h, oldw, oldh) -> onPagerSizeChanged(view, w, h, oldw, oldh));

        // pagerWidth is still -1 here, so this call changes nothing; the bar is first placed when
        // onPagerSizeChanged reports a width.
        selectType(currentTypeIndex, false);
        emptyView = findViewById(IdRes.empty_view);
        tipContent = findViewById(IdRes.tip_content);
        recyclerView = findViewById(IdRes.data_recyclerview);
        // Three columns, the same count passed to the adapter below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        String path = null;
        // The adapter gets the full path of the label's current data file, or null when there is
        // no label control.
        if (labelControl != null) {
            path = AppPaths.dataDir + labelControl.getDataFileName();
        }
        adapter = new DataListAdapter(this, 3, path) {
            // Choice 0 is the single delete entry of the action sheet; any other choice does
            // nothing.
            private void onAlertChoice(String fileName, Object param, int choice) {
                switch (choice) {
                    case 0: {
                        reloadIfFileExists(fileName);
                    }
                    break;
                    default:
                        break;
                }
            }

            private void finishWithResult(SelectedDataInfo info) {
                // The result leaves twice: as the "result_data_info" extra holding info.toString()
                // with RESULT_OK, and through confirm, before the activity closes.
                Intent intent = new Intent();
                intent.putExtra("result_data_info", info.toString());
                DataListActivity.this.setResult(RESULT_OK, intent);
                DataListActivity.this.confirm(info);
                DataListActivity.this.finish();
            }

            @Override
            public void onSelect(String data) {
                selectedFiles.add(data);
                adapter.setSelectedFiles(selectedFiles);
            }

            @Override
            public void onUnselect(String data) {
                selectedFiles.remove(data);
                adapter.setSelectedFiles(selectedFiles);
            }

            @Override
            public void openItem(String picturePath) {
                // Confirming inside the preview hands its SelectedDataInfo to finishWithResult,
                // which ends this screen.
                DataFilePreviewDialog dataFilePreviewDialog = new DataFilePreviewDialog(DataListActivity.this, picturePath, labelControl,
                        ResourceUtils.getString(StringIds.DzCommon_confirm),
                        info -> finishWithResult(info));
                dataFilePreviewDialog.show(getSupportFragmentManager(), "DataItemPreviewDialog");
            }

            @Override
            public void onDeleteItem(String fileName) {
                // Deletes only this one file, after the same one-option action sheet that
                // deleteSelectedFiles shows.
                AlertView alertView = new AlertView(
                        ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed), null,
                        ResourceUtils.getString(StringIds.DzCommon_cancel),
                        new String[]{ResourceUtils.getString(StringIds.wd_delete_data_file),},
                        null, DataListActivity.this,
                        AlertView.Style.ActionSheet, (param, choice) -> onAlertChoice(fileName, param, choice));

                alertView.setOnDismissListener(param -> {
                }).show();
            }

            @Override
            public void onEditItem(String fileName) {
                // A null fileName, as sent by onImportClick on the Net tab, creates a new network
                // source; on OK the list reloads so the saved file appears.
                NetDataSettingsActivity.start(DataListActivity.this, fileName, new DzActivity.ActivityCallback() {
                    @Override
                    public void onOk(Activity activity, Object result) {
                        loadFileList();
                        refreshUi();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // 设置底部空间间距
        recyclerView.addItemDecoration(
                new BottomSpacingItemDecoration((int) (DisplayUtils.getDensity(this) * 80)));

        loginButton = findViewById((IdRes.btn_login));
        // Visible at start; refreshEmptyAndList hides it while edit mode is on.
        loginButton.setVisibility(View.VISIBLE);

        importFileButton = findViewById(IdRes.import_file);
        importFileButton.setOnClickListener(this::onImportClick);
    }

    /**
     * Only a click that changes the index slides the bar over 200 ms from the old tab's left edge;
     * every other call jumps it there with a 0 ms animation. The reload and the move happen only
     * when the index differs from lastTypeIndex and the tab width is known.
     */
    private void selectType(int position, boolean byClick) {
        boolean animation = false;
        if (currentTypeIndex != position) {
            currentTypeIndex = position;
            animation = byClick;
        }

        if (lastTypeIndex != currentTypeIndex && pagerWidth > 0) {
            loadFileList();
            refreshUi();

            int sourceLeft = 0;
            int targetLeft = 0;
            int i = 0;
            // Finds the left edges of the old and new tabs; a position with no button leaves its
            // edge at 0. For example, going from 0 to 2 with lefts 0 and 240 slides the bar from 0
            // to 240.
            for (; i < dataTypes.size(); i++) {
                if (lastTypeIndex == i) {
                    RadioButton button = (RadioButton) typeButtons.get(i);
                    if (button != null) {
                        sourceLeft = button.getLeft();
                    }
                }
                if (currentTypeIndex == i) {
                    RadioButton button = (RadioButton) typeButtons.get(i);
                    if (button != null) {
                        targetLeft = button.getLeft();
                    }
                }
            }

            TranslateAnimation pagerAnimation = new TranslateAnimation(
                    animation ? sourceLeft : targetLeft, targetLeft, 0, 0);
            // The view itself never moves, so setFillAfter is what keeps the bar drawn at the
            // target once the animation ends.
            pagerAnimation.setFillAfter(true);
            pagerAnimation.setDuration(animation ? 200 : 0);
            pagerBar.startAnimation(pagerAnimation);
            lastTypeIndex = currentTypeIndex;
        }
    }

    private void refreshUi() {
        refreshTitleAndButtons();
        refreshEmptyAndList();
        refreshAdapter();
    }

    private void refreshTitleAndButtons() {
        // The data-file title is used while tabs are shown; with a single type the PDF title is
        // shown.
        setTitle(ResourceUtils.getString(shouldShowTypeTabs() ? StringIds.wd_tip_data_file : StringIds.wb_print_pdf));
        if (currentTypeIndex == 4) {
            importFileButton.setText(ResourceUtils.getString(StringIds.wb_create_link));
        } else {
            importFileButton.setText(ResourceUtils.getString(StringIds.wb_import_file));
        }
        tipContent.setText(StringIds.wd_message_no_data_file_was_found);
        noneRadio.setText(ResourceUtils.getString(StringIds.wb_data_type_none));
        excelRadio.setText(ResourceUtils.getString(StringIds.wb_data_type_excel));
        pdfRadio.setText(ResourceUtils.getString(StringIds.wb_data_type_pdf));
        csvRadio.setText(ResourceUtils.getString(StringIds.wb_data_type_csv));
        netRadio.setText(ResourceUtils.getString(StringIds.wb_data_type_net));
        // With no files the title option is blank; in edit mode it offers Finish plus a second
        // Delete option, otherwise Edit.
        if (isFileListEmpty()) {
            setTitleOptionText("");
        } else {
            if (editMode) {
                setTitleOptionText(StringIds.wd_finish);
                setTitleOption2(StringIds.DzCommon_delete, this::onDeleteClick);
            } else {
                setTitleOptionText(StringIds.DzCommon_edit);
            }
        }
    }

    private void refreshEmptyAndList() {
        if (isFileListEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The login button is hidden while editing and shown otherwise.
        if (editMode) {
            loginButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFileListEmpty() {
        return fileNames == null || fileNames.isEmpty();
    }

    private void refreshAdapter() {
        // The adapter works on full paths, dataDir plus each name; selectedFiles may still be null
        // before the first edit.
        List<String> fullPaths = new ArrayList();
        if (fileNames != null && !fileNames.isEmpty()) {
            for (String file : (List<String>) fileNames) {
                fullPaths.add(AppPaths.dataDir + file);
            }
        }
        adapter.setEditMode(editMode);
        adapter.setFiles(fullPaths);
        adapter.setSelectedFiles(selectedFiles);
        adapter.notifyDataSetChanged();
    }

    private void onPagerSizeChanged(FrameLayout view, int w, int h, int oldw, int oldh) {
        // The bar takes the All tab's width; selectType is re-run only when the width changes,
        // which places the bar the first time it was skipped.
        pagerWidth = noneRadio.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pagerBar.getLayoutParams();
        if (params.width != pagerWidth) {
            params.width = pagerWidth;
            pagerBar.setLayoutParams(params);
            selectType(currentTypeIndex, false);
        }
    }

    private void loadFileList() {
        // Keeps what start() passed. initialType 1 gives only PDF; otherwise an empty list gives
        // all five types.
        if (initialType == 1 || dataTypes == null || dataTypes.isEmpty()) {
            dataTypes = Arrays.asList(
                    initialType == 1 ?
                            new DataShownType[]{DataShownType.DATA_PDF} :
                            new DataShownType[]{
                                    DataShownType.DATA_ALL, DataShownType.DATA_EXCEL, DataShownType.DATA_PDF,
                                    DataShownType.DATA_CSV, DataShownType.DATA_NET
                            });
        }

        String path = AppPaths.dataDir;
        // Names are first narrowed by isImportable, then each is typed with DzExcel.getFileType on
        // its full path.
        List filterFiles = FileUtils.listFiles(path, file -> isImportable(file));
        fileNames = new ArrayList();
        if (filterFiles != null && !filterFiles.isEmpty()) {
            for (Object obj : filterFiles) {
                String file = (String) obj;
                DzExcel.Type type = DzExcel.getFileType(path + file);
                // A file typed NONE appears on no tab; XLS and XLSX both count as Excel.
                switch (currentTypeIndex) {
                    case 4: {
                        if (type == DzExcel.Type.NETDATA) {
                            fileNames.add(file);
                        }
                    }
                    break;
                    case 3: {
                        if (type == DzExcel.Type.CSV) {
                            fileNames.add(file);
                        }
                    }
                    break;
                    case 2: {
                        if (type == DzExcel.Type.PDF) {
                            fileNames.add(file);
                        }
                    }
                    break;
                    case 1: {
                        if (type == DzExcel.Type.XLSX || type == DzExcel.Type.XLS) {
                            fileNames.add(file);
                        }
                    }
                    break;
                    default: {
                        if (type != DzExcel.Type.NONE) {
                            fileNames.add(file);
                        }
                    }
                    break;
                }
            }
        }
        // With nothing left to edit, edit mode is dropped so the login button shows again and
        // later files appear in normal mode.
        if (isFileListEmpty()) {
            editMode = false;
        }
    }

    /**
     * Only-PDF mode accepts what PdfLoader supports; with a Net tab any DzExcel-supported file
     * passes; otherwise network data files are excluded.
     */
    private boolean isImportable(String file) {
        if (isOnlyPdfType()) {
            return com.syrovia.excel.PdfLoader.isSupported(file);
        } else if (hasNetType()) {
            return DzExcel.isSupportedFile(file);
        } else {
            return !com.syrovia.excel.NetDataLoader.isSupported(file) && DzExcel.isSupportedFile(file);
        }
    }

    private boolean isOnlyPdfType() {
        // True only for exactly one type equal to DATA_PDF, which initialType 1 produces.
        return dataTypes != null && !dataTypes.isEmpty() && dataTypes.size() == 1
                && dataTypes.get(0) == DataShownType.DATA_PDF;
    }

    private boolean shouldShowTypeTabs() {
        // A null list also counts as showing the tabs.
        return dataTypes == null || dataTypes.size() > 1;
    }

    private boolean hasAllType() {
        return dataTypes != null && !dataTypes.isEmpty() && dataTypes.contains(DataShownType.DATA_ALL);
    }

    private boolean hasExcelType() {
        return dataTypes != null && !dataTypes.isEmpty() && dataTypes.contains(DataShownType.DATA_EXCEL);
    }

    private boolean hasPdfType() {
        return dataTypes != null && !dataTypes.isEmpty() && dataTypes.contains(DataShownType.DATA_PDF);
    }

    private boolean hasCsvType() {
        return dataTypes != null && !dataTypes.isEmpty() && dataTypes.contains(DataShownType.DATA_CSV);
    }

    private boolean hasNetType() {
        return dataTypes != null && !dataTypes.isEmpty() && dataTypes.contains(DataShownType.DATA_NET);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onAllClick(View view) {
        switchDataType(DataShownType.DATA_ALL);
    }

    private void onExcelClick(View view) {
        switchDataType(DataShownType.DATA_EXCEL);
    }

    private void onPdfClick(View view) {
        switchDataType(DataShownType.DATA_PDF);
    }

    private void onCsvClick(View view) {
        switchDataType(DataShownType.DATA_CSV);
    }

    private void onNetClick(View view) {
        switchDataType(DataShownType.DATA_NET);
    }

    private void switchDataType(DataShownType type) {
        // The type's position in dataTypes is used as the tab index for selectType.
        int index = dataTypes.indexOf(type);
        if (currentTypeIndex != index) {
            selectType(index, true);
        }
    }

    private void onDeleteClick(View view) {
        deleteSelectedFiles();
    }

    private void deleteSelectedFiles() {
        // With nothing selected only a toast is shown and no dialog opens.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            ToastUtils.show(ResourceUtils.getString(StringIds.wd_delete_the_select_data_files));
        } else {
            AlertView alertView = new AlertView(
                    ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed), null,
                    ResourceUtils.getString(StringIds.DzCommon_cancel),
                    new String[]{ResourceUtils.getString(StringIds.wd_delete_data_file),},
                    null, this,
                    AlertView.Style.ActionSheet, (param, choice) -> onDeleteConfirmed(param, choice));
            alertView.setOnDismissListener(param -> {
            }).show();
        }
    }

    private void onDeleteConfirmed(Object param, int choice) {
        switch (choice) {
            case 0: {
                // Each deletion reloads the list by itself; selectedFiles is not cleared here.
                for (String fileName : (List<String>) selectedFiles) {
                    reloadIfFileExists(fileName);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Deletes the file dataFileName in dataDir with its own companions, its ".dzedc" cache and the
     * folder of its pictures or PDF pages (its base name plus ".images"), then reloads. It stops at
     * the first failed delete without reloading. A null listing only shows a toast.
     */
    private void reloadIfFileExists(String dataFileName) {
        if (StringUtils.isEmpty(dataFileName)) {
            return;
        }

        // Matching uses the name returned by FileUtils.getFileName, and candidates are the entries
        // listed in dataDir.
        String dataName = FileUtils.getFileName(dataFileName);
        List files = FileUtils.listFiles(AppPaths.dataDir, file -> matchesFileName(dataName, file));
        if (files != null) {
            for (String file : (List<String>) files) {
                if (!FileUtils.delete(AppPaths.dataDir + file)) {
                    return;
                }
            }
            FileUtils.delete(AppPaths.dataDir + FileUtils.getBaseName(dataName) + ".images");
            loadFileList();
            refreshUi();
        } else {
            ToastUtils.show(DzConfig.getString(StringIds.wd_message_no_data_file_was_found));
        }
    }

    private static boolean matchesFileName(String targetName, String candidateName) {
        // For example target "a.xlsx" matches "a.xlsx" and "a.xlsx.dzedc" but not "a.xlsx.bak".
        return StringUtils.isEqual(candidateName, targetName) || StringUtils.isEqual(candidateName, targetName + ".dzedc");
    }

    private void onImportClick(View view) {
        // On the Net tab (index 4) the button creates a link: a new network data source.
        if (currentTypeIndex == 4) {
            adapter.onEditItem(null);
        } else {
            openFilePicker();
        }
    }

    protected void openFilePicker() {
        // While the guide flag resource is true, the import guide opens first; its "Import file"
        // option then opens the file picker.
        if (CacheUsedFlag.isTrue(ResourceUtils.getString(StringIds.shown_import_data_file_guide_view))) {
            DataGuideListActivity.start(this, new DzActivity.ActivityCallback() {
                @Override
                public void onOk(Activity activity, Object data) {
                    pickFile();
                }
            });
        } else {
            pickFile();
        }
    }

    private void pickFile() {
        // Any MIME type is allowed; CATEGORY_OPENABLE restricts results to content that can be
        // opened as a stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            pickFileLauncher.launch(Intent.createChooser(intent, "Select a file"));
        } catch (Throwable e) {
            ToastUtils.show("Please install a File Manager.");
        }
    }

    private static void onFilePicked(ActivityResult result) {
        // Only a RESULT_OK result with a non-null intent forwards its URI to
        // ShareServerActivity.getFileUri; the return value is not used here.
        if (result == null) {
            return;
        }
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                ShareServerActivity.getFileUri(data.getData());
            }
        }
    }
}
