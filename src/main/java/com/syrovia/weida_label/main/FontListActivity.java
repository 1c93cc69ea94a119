/*
 * Shows the font catalogue split into named groups: a vertical group list on one side and the
 * fonts of the chosen group on the other. start() stores the preset font name and the select flag
 * in static fields before it launches the screen. Each reload rebuilds the per-language
 * recently-used list from preferences, regroups the FontManager catalogue, refreshes the group
 * list and rebuilds the font rows. A main-thread Handler is registered with
 * FontManager.piFontChanged while the screen exists. It reloads everything or patches one row's
 * status, and the Edit option toggles a mode that shows only available fonts and hides the import
 * area.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.label.item.FontMenuItem;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;
import com.syrovia.cloud.ApiResult;
import com.syrovia.cloud.font.Font;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.DzActivity;
import com.syrovia.view.DzListView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.menu.ItemMode;
import com.syrovia.view.menu.ItemsBuilder;
import com.syrovia.view.menu.MarginItem;
import com.syrovia.weida_label.adapter.FontGroupAdapter;
import com.syrovia.weida_label.base.BaseActivity;
import paths.AppPaths;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontListActivity extends BaseActivity {
    /**
     * Set by start() and shared by every instance. On the first load it picks the group and
     * position of the matching font. It also marks that row's filter name, and while it is
     * non-empty no row is clickable.
     */
    protected static String defaultFontName;
    /**
     * Also set by start(), and passed unchanged to every row built in showFonts.
     */
    protected static boolean selectMode;
    private final String commonFontsPrefix = "KEY_COMMON_FONTS_";
    private final String separator = ";";
    /**
     * Limits the stored recently-used list in saveCommonFont. loadUserFonts applies the same limit
     * of 21 as a literal.
     */
    private final int maxCommonFonts = 21;
    /**
     * groupNames and groupFonts are parallel by index. groupNames also ends with three padding
     * entries that have no groupFonts counterpart, so only indices below groupFonts.size() hold
     * fonts.
     */
    private List groupNames;
    private List groupFonts;
    /**
     * Available fonts from the recently-used preference, in stored order. They form the first
     * group when the list is non-empty.
     */
    private List userFonts;
    /**
     * Base names of files under the language's font folder, handed to each row.
     */
    private List localFiles;
    private FontGroupAdapter groupAdapter;
    private DzListView fontList;
    private TextView titleView;
    private TextView importButton;
    private LinearLayout emptyView;
    private TextView emptyTip;
    private LinearLayout importLayout;
    private boolean editing = false;
    /**
     * Index into groupNames of the shown group; -1 means none is shown.
     */
    private int selectedGroup = 0;
    private int selectedPosition = 0;
    protected Handler handler;
    /**
     * Rows of the current list, keyed by normalized font name, so a status message can reach its
     * row without a rebuild.
     */
    protected final Map<String, FontMenuItem> fontItems = new HashMap();

    /**
     * The import area is hidden while editing.
     */
    private void updateImportLayout() {
        if (this.editing) {
            this.importLayout.setVisibility(View.GONE);
        } else {
            this.importLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds both parallel lists from userFonts and the FontManager catalogue. When init is
     * true, it also points selectedGroup and selectedPosition at defaultFontName. If the catalogue
     * or its items are null, it returns before the padding entries are added.
     */
    private void loadGroups(boolean init) {
        this.groupNames = new ArrayList();
        this.groupFonts = new ArrayList();
        List list = this.userFonts;
        if (list != null && !list.isEmpty()) {
            this.groupNames.add(ResourceUtils.getString(StringIds.str_user_common_font));
            this.groupFonts.add(this.userFonts);
        }
        ApiResult.VersionItems fontInfos = FontManager.getFontInfos();
        if (fontInfos == null) {
            return;
        }
        List<Font.FontInfo> items = fontInfos.items;
        if (items == null) {
            return;
        }
        // Collects flagged fonts and usable fonts from the "other" group; these form that group's
        // final contents.
        List<FontManager.FontStatusInfo> otherUserFonts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Font.FontInfo fontInfo = items.get(i);
            if (FontManager.notSupportedFont(fontInfo.fontName)) {
                continue;
            }
            // A flag that is not a number throws NumberFormatException inside the try. The catch
            // then lets that font fall through to normal grouping.
            if (fontInfo.fontFlag != null) {
                try {
                    // Fonts flagged with 0x80 are only listed when their file exists locally
                    if ((Integer.parseInt(fontInfo.fontFlag) & 128) == 128) {
                        String existPath = findFontPath(fontInfo);
                        if (!StringUtils.isEmpty(existPath)) {
                            FontManager.FontStatusInfo fontStatus = FontManager.getFontStatus(fontInfo);
                            if (fontStatus != null) {
                                FontManager.FontStatus status = fontStatus.fontStatus;
                                if (status == null || status != FontManager.FontStatus.IsAvailable) {
                                    continue;
                                }
                                otherUserFonts.add(fontStatus);
                            }
                        }
                        // A flagged font never reaches normal grouping, even when no file was
                        // found or its status was null.
                        continue;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            FontManager.FontStatusInfo fontStatus = FontManager.getFontStatus(fontInfo);
            // A null group name becomes the empty-string group. Groups are created in the order
            // their first font appears.
            String groupName = StringUtils.emptyIfNull(fontInfo.groupName);
            if (!this.groupNames.contains(groupName)) {
                this.groupNames.add(groupName);
                List<FontManager.FontStatusInfo> tempList = new ArrayList<>();
                this.groupFonts.add(tempList);
            }
            int index = this.groupNames.indexOf(groupName);
            // Only the first load moves the selection; reloads with init false keep whatever the
            // user chose.
            if (StringUtils.isEqual(fontInfo.fontName, defaultFontName) & init) {
                this.selectedGroup = index;
            }
            List<FontManager.FontStatusInfo> tempList = (List) this.groupFonts.get(index);
            if (tempList != null) {
                tempList.add(fontStatus);
                if (StringUtils.isEqual(fontInfo.fontName, defaultFontName) & init) {
                    this.selectedPosition = tempList.indexOf(fontStatus);
                }
            }
        }
        // Available fonts of the "other" group that have a local file are merged with the flagged
        // ones, and the combined list moves with its name to the end of the groups. If that
        // combined list is empty, the group is dropped.
        int userOtherFonts = this.groupNames.indexOf(ResourceUtils.getString(StringIds.str_user_other_font));
        if (0 <= userOtherFonts && userOtherFonts < this.groupFonts.size()) {
            List<FontManager.FontStatusInfo> userFonts = (List) this.groupFonts.get(userOtherFonts);
            if (userFonts != null) {
                for (FontManager.FontStatusInfo fontStatus : userFonts) {
                    if (fontStatus.fontStatus == FontManager.FontStatus.IsAvailable && findFontPath(fontStatus.fontInfo) != null) {
                        otherUserFonts.add(fontStatus);
                    }
                }
            }
            Object otherGroupName = this.groupNames.remove(userOtherFonts);
            this.groupFonts.remove(userOtherFonts);
            // Removing the group shifts every later index down by one. For example, with "other"
            // at 2 and the selection at 4, the selection becomes 3.
            if (init && this.selectedGroup > userOtherFonts) {
                this.selectedGroup--;
            }
            if (!otherUserFonts.isEmpty()) {
                this.groupFonts.add(otherUserFonts);
                this.groupNames.add(otherGroupName);
            }
        }
        // Three empty trailing entries pad the group list
        this.groupNames.add("");
        this.groupNames.add("");
        this.groupNames.add("");
    }

    private void refreshGroups() {
        // With no names at all, the adapter keeps its previous groups and selection.
        if (this.groupNames != null && !this.groupNames.isEmpty()) {
            this.groupAdapter.setGroups(this.groupNames);
            // Selections at or past size - 3 point into the padding and become -1, which showFonts
            // treats as nothing selected.
            if (this.selectedGroup >= this.groupNames.size() - 3) {
                this.selectedGroup = -1;
            }

            this.groupAdapter.setSelectedIndex(this.selectedGroup);
            this.groupAdapter.notifyDataSetChanged();
        }
    }

    private void updateTitles() {
        this.titleView.setText(ResourceUtils.getString(StringIds.wd_font_management));
        this.importButton.setText(ResourceUtils.getString(StringIds.wd_import_font));
        this.updateEditTitle();
    }

    private void updateEditTitle() {
        this.setTitleOptionText(this.editing ? StringIds.wd_finish : StringIds.DzCommon_edit);
    }

    /**
     * The static fields must be set before the launch because the new instance reads them in
     * onCreate. They keep their values after this screen closes.
     */
    public static void start(Context context, String fontName, boolean isSelectMode, DzActivity.ActivityCallback cb) {
        defaultFontName = fontName;
        selectMode = isSelectMode;
        DzActivity.launch(FontListActivity.class, context, cb);
    }

    private void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.emptyTip.setText(ResourceUtils.getString(StringIds.wd_no_font_was_found));
        this.fontList.setVisibility(View.GONE);
    }

    /**
     * Moves the font to the front of the per-language recently-used list stored in preferences.
     * Removing it first keeps each name at most once; for example, "A;B;C" with B chosen becomes
     * "B;A;C".
     */
    private void saveCommonFont(Font.FontInfo info) {
        if (info == null) return;
        String fontName = info.fontName;
        String lang = DzApplication.getLanguage().code;

        String str = (String) DzApplication.prefs.get("KEY_COMMON_FONTS_" + lang, "");

        List<String> fonts = new ArrayList<>();
        if (!StringUtils.isEmpty(str)) {
            fonts.addAll(Arrays.asList(str.split(separator)));
        }
        fonts.remove(fontName);
        fonts.add(0, fontName);
        // Trims the list to 21 entries; the oldest names at the end are dropped.
        if (fonts.size() > maxCommonFonts) {
            fonts = fonts.subList(0, maxCommonFonts);
        }

        str = TextUtils.join(separator, fonts);
        DzApplication.prefs.put("KEY_COMMON_FONTS_" + lang, str);
    }

    /**
     * Removes a font from the same per-language list. A name not in the list leaves the stored
     * text unchanged apart from rejoining.
     */
    private void removeCommonFont(Font.FontInfo info) {
        if (info == null) return;
        String fontName = info.fontName;
        String lang = DzApplication.getLanguage().code;

        String str = (String) DzApplication.prefs.get("KEY_COMMON_FONTS_" + lang, "");

        List<String> fonts = new ArrayList<>();
        if (!StringUtils.isEmpty(str)) {
            fonts.addAll(Arrays.asList(str.split(separator)));
        }
        fonts.remove(fontName);
        str = TextUtils.join(separator, fonts);
        DzApplication.prefs.put("KEY_COMMON_FONTS_" + lang, str);
    }

    private void showList() {
        this.emptyView.setVisibility(View.GONE);
        this.fontList.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        this.titleView = this.findViewById(IdRes.title_mainname);

        RecyclerView rvGroup = this.findViewById(IdRes.rv_font_group);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvGroup.setLayoutManager(layoutManager);
        this.groupAdapter = new FontGroupAdapter() {
            @Override
            public void onGroupSelected(int position, String groupName) {
                FontListActivity.this.selectedGroup = position;
                FontListActivity.this.refreshGroups();
                FontListActivity.this.showFonts();
            }
        };
        rvGroup.setAdapter(this.groupAdapter);

        this.fontList = this.findViewById(IdRes.rv_font_list);
        this.importButton = this.findViewById(IdRes.btn_import_font);
        IOSImageView backBtn = this.findViewById(IdRes.title_backicon_only);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(v -> this.onBackClick(v));

        this.emptyView = this.findViewById(IdRes.empty_view);
        this.emptyTip = this.findViewById(IdRes.tip_content);
        this.importLayout = this.findViewById(IdRes.layout_import_font);
        this.showList();
    }

    /**
     * Returns the first existing file among the .ttf, .ttc and .otf forms, in that order. For
     * example, a font named "Foo" resolves to fontDir + "Foo.ttf" when that file exists.
     */
    private String findFontPath(Font.FontInfo info) {
        if (info == null) return null;
        String path = AppPaths.fontDir + info.fontName;

        String fontPath = path + ".ttf";
        if (FileUtils.exists(fontPath)) {
            return fontPath;
        }

        fontPath = path + ".ttc";
        if (FileUtils.exists(fontPath)) {
            return fontPath;
        }

        fontPath = path + ".otf";
        if (FileUtils.exists(fontPath)) {
            return fontPath;
        }

        return null;
    }

    private List getVisibleItems() {
        List<FontManager.FontStatusInfo> visible = new ArrayList<>();
        // A selection past the real groups yields an empty list, which showFonts turns into the
        // empty view.
        if (this.groupFonts == null || this.groupFonts.size() <= this.selectedGroup) {
            return visible;
        }

        List<FontManager.FontStatusInfo> all = (List) this.groupFonts.get(this.selectedGroup);
        for (FontManager.FontStatusInfo fontInfo : all) {
            // In edit mode, only fonts with status IsAvailable are listed.
            if (this.editing) {
                if (fontInfo.fontStatus == FontManager.FontStatus.IsAvailable) {
                    visible.add(fontInfo);
                }
            } else {
                visible.add(fontInfo);
            }
        }
        return visible;
    }

    /**
     * Always replaces userFonts first, so every early return leaves an empty list and loadGroups
     * omits the recently-used group.
     */
    private void loadUserFonts() {
        userFonts = new ArrayList<>();

        String language = DzApplication.getLanguage().code;
        String str = (String) DzApplication.prefs.get("KEY_COMMON_FONTS_" + language, "");
        if (StringUtils.isEmpty(str)) return;

        String[] fonts = str.split(separator);

        ApiResult.VersionItems fontInfos = FontManager.getFontInfos();
        if (fontInfos == null) {
            return;
        }

        List<Font.FontInfo> items = fontInfos.items;
        if (items == null || items.isEmpty()) {
            return;
        }

        // Maps names of supported catalogue fonts to their info; a later duplicate name overwrites
        // an earlier one.
        Map<String, Font.FontInfo> fontInfoMap = new HashMap<>();
        for (Font.FontInfo fontInfo : items) {
            String fontName = fontInfo.fontName;
            if (FontManager.notSupportedFont(fontName)) {
                continue;
            }

            fontInfoMap.put(fontName, fontInfo);
        }

        // Keeps the stored order and skips names no longer in the supported catalogue or not
        // available. At most 21 are kept.
        for (String s : fonts) {
            if (!fontInfoMap.containsKey(s)) continue;
            FontManager.FontStatusInfo fontStatus = FontManager.getFontStatus(fontInfoMap.get(s));
            if (fontStatus != null) {
                FontManager.FontStatus status = fontStatus.fontStatus;
                if (status != null && status == FontManager.FontStatus.IsAvailable && userFonts.size() < 21) {
                    userFonts.add(fontStatus);
                }
            }
        }
    }

    /**
     * Lists file names under fontDir plus the language code; each row receives them through
     * setFontNames.
     */
    private void loadLocalFiles() {
        String language = DzApplication.getLanguage().code;
        String localFontsPath = AppPaths.fontDir + language;
        this.localFiles = FileUtils.getNames(FileUtils.listFiles(localFontsPath));
    }

    /**
     * Decides whether a row shows its fallback state. Every font in the "other" group qualifies.
     * In the recently-used group, only a font whose base name matches a font of the "other" group
     * qualifies.
     */
    private boolean isCurrentFont(String fontName) {
        if (StringUtils.isEmpty(fontName)) {
            return false;
        }

        String localFontName = FileUtils.getBaseName(fontName);
        int index = this.groupNames.indexOf(ResourceUtils.getString(StringIds.str_user_other_font));
        if (index == this.selectedGroup) {
            return true;
        }

        if (index >= 0) {
            if (this.groupFonts != null && this.groupFonts.size() > index) {
                List<FontManager.FontStatusInfo> tempList = (List) this.groupFonts.get(index);
                if (tempList != null && !tempList.isEmpty()) {
                    if (this.groupNames.indexOf(ResourceUtils.getString(StringIds.str_user_common_font)) == this.selectedGroup) {
                        for (FontManager.FontStatusInfo statusInfo : tempList) {
                            if (StringUtils.isSameText(localFontName, statusInfo.fontInfo.fontName)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void onBackClick(View v) {
        this.onBackPressed();
    }

    /**
     * Puts the list back at the saved first row and its pixel offset, so a rebuild does not jump
     * to the top.
     */
    private void restoreScroll(int firstPosition, int firstItemTop) {
        this.fontList.setSelectionFromTop(firstPosition, firstItemTop);
    }

    /**
     * userFonts must load before loadGroups, which places them first. refreshGroups must run
     * before showFonts because it may reset selectedGroup to -1.
     */
    private void reload(boolean init) {
        loadUserFonts();
        loadGroups(init);
        refreshGroups();
        showFonts();
    }

    protected void showFonts() {
        // Covers no groups, no selection and a selection on a padding entry.
        if (this.groupFonts == null || this.groupFonts.isEmpty() || this.selectedGroup < 0 || this.selectedGroup >= this.groupFonts.size()) {
            this.showEmptyView();
            return;
        }

        List<FontManager.FontStatusInfo> fonts = this.getVisibleItems();
        if (fonts.isEmpty()) {
            this.showEmptyView();
            return;
        }

        // Clears the shared map before new rows are added; the local list below shadows the field
        // of the same name.
        fontItems.clear();
        List<FontMenuItem> fontItems = new ArrayList<>();
        for (int i = 0; i < fonts.size(); i++) {
            FontManager.FontStatusInfo fontStatusInfo = fonts.get(i);
            if (fontStatusInfo == null || fontStatusInfo.fontInfo == null) continue;

            // Fetches a fresh status for the row instead of reusing the one kept in the group
            // list.
            FontManager.FontStatusInfo statusInfo = FontManager.getFontStatus(fontStatusInfo.fontInfo);
            FontMenuItem item = new FontMenuItem(i, fontStatusInfo.fontInfo.fontName) {
                @Override
                protected boolean isClickable() {
                    // Rows are clickable only when the screen was opened without a preset font
                    // name.
                    return StringUtils.isEmpty(defaultFontName);
                }

                @Override
                public void onDownloadClick(FontManager.FontStatusInfo statusInfo) {
                    // Clears the font's entry in the download dictionary before starting a new
                    // download, and remembers this row's index.
                    FontManager.removeFontFromDowmloadDict(statusInfo.fontInfo.fontName);
                    FontManager.downloadFont(statusInfo.fontInfo);
                    FontListActivity.this.selectedPosition = getIndex();
                }

                @Override
                public void onDeleteClick(final Font.FontInfo fontInfo) {
                    List<String> menu = new ArrayList<>();
                    menu.add(ResourceUtils.getString(StringIds.wd_delete_font_file));

                    // Shows an action sheet with a single delete entry plus cancel.
                    new AlertView(ResourceUtils.getString(StringIds.wd_tip_operation_cannot_resumed), (String) null, ResourceUtils.getString(StringIds.DzCommon_cancel), menu.toArray(new String[]{}), (String[]) null, FontListActivity.this, AlertView.Style.ActionSheet, (o, position) -> {
                        onDeleteChoice(fontInfo, o, position);
                    }).setOnDismissListener(o -> onAlertDismissed(o)).show();
                }

                private void onDeleteChoice(Font.FontInfo fontInfo, Object o, int position) {
                    // Index 0 is the only menu entry. Choosing it removes the font from the
                    // recently-used list and deletes it through FontManager.
                    if (position == 0) {
                        FontListActivity.this.removeCommonFont(fontInfo);
                        FontManager.deleteFont(fontInfo);
                    }
                }

                private void onAlertDismissed(Object o) {
                }

                @Override
                public void onFontSelected(Font.FontInfo fontInfo) {
                    // Choosing a font records it as recently used, returns it as the result and
                    // closes the screen.
                    FontListActivity.this.saveCommonFont(fontInfo);
                    FontListActivity.this.setResultData(fontInfo);
                    FontListActivity.this.finish();
                }
            };
            // Only the row matching the preset font name gets a filter name.
            if (StringUtils.isSameText(defaultFontName, fontStatusInfo.fontInfo.fontName)) {
                item.setFilterName(defaultFontName);
            }
            item.setShowFallback(isCurrentFont(fontStatusInfo.fontInfo.fontName));
            item.setSelectMode(selectMode);
            item.setFontNames(this.localFiles);
            item.setStatusInfo(statusInfo);
            item.setEditMode(this.editing);
            fontItems.add(item);
            this.fontItems.put(StringUtils.normalize(fontStatusInfo.fontInfo.fontName), item);
        }

        if (fontItems.isEmpty()) {
            this.showEmptyView();
            return;
        }

        this.showList();

        // Each row gets its own rounded group with a footer. A 128 margin item closes the list.
        ItemsBuilder builder = new ItemsBuilder(ItemMode.RoundedRectangle);
        for (int i = 0; i < fontItems.size(); ++i) {
            builder.addFooter();
            builder.addItem(fontItems.get(i));
            builder.endGroup();
        }
        builder.addFooter();
        builder.addItemInMode(new MarginItem(128), ItemMode.Customize);
        builder.endGroup();


        // Captures the first visible row and its top offset before the adapter is replaced; an
        // empty list gives offset 0.
        int savedPosition = this.fontList.getFirstVisiblePosition();
        View v = this.fontList.getChildAt(0);
        int top = v == null ? 0 : v.getTop();
        this.fontList.setAdapter(builder.build());
        this.fontList.relayout();
        // The restore is posted so it runs after the new adapter has been laid out.
        this.fontList.post(() -> restoreScroll(savedPosition, top));
    }

    /**
     * Patches only a row already in the current list; fonts not shown are ignored until the next
     * rebuild.
     */
    protected void updateFontStatus(FontManager.FontStatusInfo statusInfo) {
        String fontName = StringUtils.normalize(statusInfo.fontInfo.fontName);
        if (this.fontItems.containsKey(fontName)) {
            FontMenuItem item = this.fontItems.get(fontName);
            if (item != null) {
                item.setStatusInfo(statusInfo);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_fontlist);

        // Local files must be read and views bound before the first reload, because showFonts uses
        // both.
        this.loadLocalFiles();
        this.initViews();
        this.updateTitles();
        this.reload(true);

        // Runs on the main looper, so both reloads and row updates touch views on the UI thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // WhatFontList means the font list changed and needs a full reload. WhatFontStatus is a
                // status update for a single item.
                switch (msg.what) {
                    case FontManager.WhatFontList:
                        FontListActivity.this.reload(false);
                        break;
                    case FontManager.WhatFontStatus:
                        // A status message updates its row, and a download message at 100 percent
                        // also rebuilds everything.
                        FontManager.FontStatusInfo statusInfo = (FontManager.FontStatusInfo) msg.obj;
                        FontListActivity.this.updateFontStatus(statusInfo);
                        Object obj = msg.obj;
                        if (obj instanceof FontManager.DownloadingInfo) {
                            FontManager.DownloadingInfo info = (FontManager.DownloadingInfo) obj;
                            if (info.percent == 100) {
                                FontListActivity.this.reload(false);
                            }
                        }
                }

            }
        };
        // Registered after the first reload and removed in onDestroy. The version check that
        // follows can then report back through this handler.
        FontManager.piFontChanged.register(this.handler);

        FontManager.checkFontVersion(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FontManager.piFontChanged.unregister(this.handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks FontManager to refresh its font info each time the screen becomes visible.
        FontManager.refreshFontInfos(null);
    }

    public void onSetFontClick(View v) {
        FontGuideListActivity.start(this, null);
    }

    @Override
    public void onTitleOptionClick(View v) {
        // Toggling changes the title, the import area and the row filter. The reload passes false
        // so the user's current group stays selected.
        this.editing = !this.editing;
        this.updateEditTitle();
        this.updateImportLayout();
        this.reload(false);
    }
}
