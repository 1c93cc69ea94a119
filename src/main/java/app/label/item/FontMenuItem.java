/*
 * Binds one row of a font list and routes its taps to abstract callbacks for selecting,
 * downloading and deleting a font. initView draws the delete, download and progress controls from
 * the FontManager status and editMode. It then shows a preview: a cached per-language PNG, a
 * remote PNG fetched with Glide and saved to that cache, or the font name as text. The download
 * icon and progress view of the last bound row are kept in fields, so later status updates and
 * clicks act on that row. setStatusInfo must be called before initView, which reads statusInfo
 * unconditionally.
 */
package app.label.item;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syrovia.cloud.font.Font;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.menu.ItemBase;
import com.syrovia.weida_label.view.DownLoadProgressView;

import java.util.List;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import paths.AppPaths;

/**
 * 字体列表的项的数据
 */
public abstract class FontMenuItem extends ItemBase {

    /**
     * Index given at construction and returned by getIndex.
     */
    private int position;
    /**
     * Name of the chosen font; in select mode, the row whose fontInfo.fontName equals it is
     * highlighted.
     */
    private String filterName;
    private boolean editMode;
    private FontManager.FontStatusInfo statusInfo;
    /**
     * Names of local preview files, matched by the part before the first underscore in
     * findMatchingFontName and by the part after it in isVersionMatch.
     */
    private List fontNames;
    /**
     * Assigned in initView from the bound view and null until the first bind, which
     * updateDownloadState checks through progressView.
     */
    private IOSImageView downloadIcon;
    private DownLoadProgressView progressView;
    private boolean selectMode;
    /**
     * When true, a font without a cached preview is shown as text instead of fetching the remote
     * image.
     */
    private boolean showFallback;

    public FontMenuItem(int position, CharSequence key) {
        super(null, key);
        this.position = position;
    }
    /**
     * Edit mode always deletes. Otherwise an available font is selected, and a font not yet on the
     * device switches to the progress view and asks for a download. A font that is already
     * downloading ignores the tap.
     */
    private void onItemClick(Font.FontInfo item, View v) {
        if (editMode) {
            onDeleteClick(statusInfo.fontInfo);
        } else {
            if (statusInfo.fontStatus == FontManager.FontStatus.IsAvailable) {
                onFontSelected(item);
            } else if (statusInfo.fontStatus == FontManager.FontStatus.NotAvailable) {
                downloadIcon.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                onDownloadClick(statusInfo);
            }
        }
    }

    /**
     * This overload takes a View and is used as the download icon's listener. It swaps the icon
     * for the progress view before handing statusInfo to the abstract onDownloadClick.
     */
    private void onDownloadClick(View v) {
        downloadIcon.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        onDownloadClick(statusInfo);
    }

    /**
     * Bound to the delete icon outside select mode; forwards the row's font to onDeleteClick.
     */
    private void onUseClick(View v) {
        onDeleteClick(statusInfo.fontInfo);
    }

    /**
     * Clears the font's entry in FontManager's download dictionary, then starts downloading it
     * again. Used by the listener that updateDownloadState sets on the download icon for a font
     * that is not available.
     */
    private void retryDownload(View v) {
        FontManager.removeFontFromDowmloadDict(statusInfo.fontInfo.fontName);
        FontManager.downloadFont(statusInfo.fontInfo);
    }

    //获取字体的TTF文件路径
    private String findFontFile() {
        // Extensions are tried in the order .ttf, .ttc, .otf, and the first existing file wins.
        // For example, with both Song.ttf and Song.otf in fontDir, the .ttf path is returned; null
        // is returned when none exists.
        String mTtf = AppPaths.fontDir + statusInfo.fontInfo.fontName;
        if (FileUtils.exists(mTtf + ".ttf")) {
            return mTtf + ".ttf";
        } else if (FileUtils.exists(mTtf + ".ttc")) {
            return mTtf + ".ttc";
        } else if (FileUtils.exists(mTtf + ".otf")) {
            return mTtf + ".otf";
        } else {
            return null;
        }
    }

    //根据服务器上的字体名称，找到相同字体名字（版本号可能不同）的本地字体图片
    private String findMatchingFontName(Font.FontInfo fontInfo) {
        if (fontInfo == null) {
            return null;
        }
        if (fontNames == null || fontNames.size() == 0) {
            return null;
        }
        // Each local name is split on underscores and only its first part is compared. For
        // example, a local name Song_3 matches a font whose file name is Song, and the first match
        // in list order is returned.
        String fileName = FileUtils.getFileName(fontInfo.fontName);
        for (String name : (List<String>) fontNames) {
            String[] strings = name.split("_");
            if (StringUtils.equals(strings[0], fileName)) {
                return name;
            }
        }
        return null;
    }

    private boolean isVersionMatch(String fontName, Font.FontInfo fontInfo) {
        if (fontInfo == null) {
            return false;
        }

        if (StringUtils.isEmpty(fontName)) {
            return false;
        }

        // The version is the part after the first underscore of the name returned by
        // FileUtils.getFileName. For example, Song_3 matches an imageVersion of 3; names without
        // an underscore never match.
        String version = fontInfo.imageVersion;
        fontName = FileUtils.getFileName(fontName);
        if (StringUtils.contains(fontName, "_")) {
            String[] strings = fontName.split("_");
            if (strings.length > 1) {
                return StringUtils.equals(strings[1], version);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void loadPreview(final Context context, final IOSImageView imageView, final AutoScaleTextView textView, final Font.FontInfo fontInfo, final String fontName, String language) {
        FileUtils.normalizePath(fontName);
        // The cache file is named fontName_imageVersion.language.png inside a per-language folder
        // under fontDir, the same folder initView checks for an existing preview.
        String cache = FileUtils.ensureDirectory(AppPaths.fontDir + language) + fontInfo.fontName + "_" + fontInfo.imageVersion + "." + language + ".png";
        final String finalCache = cache;
        // The remote preview sits beside the font archive: a downloadURL ending in Song.zip with
        // language en gives Song.en.png.
        String url = StringUtils.removeSuffix(fontInfo.downloadURL, ".zip") + "." + language + ".png";
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // If the image cannot be loaded, the row falls back to the shown name, drawn in
                // the typeface FontManager returns for that name.
                textView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                //noinspection ConstantConditions
                if (statusInfo != null) {
                    Typeface font = FontManager.getFontTypeface((String) getShownName());
                    textView.setTypeface(font);
                    textView.setText((String) getShownName());
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The fetched image is written to the cache file so later binds can load it
                // locally.
                return saveToCache(resource, model, target, dataSource, isFirstResource);
            }

            public boolean saveToCache(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DzBitmap.saveToFile(DzBitmap.fromDrawable(resource), finalCache);
                // Returning false lets Glide go on and display the resource in imageView.
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    private void updateDownloadState() {
        // No view has been bound yet, so there is nothing to update; initView sets the state on
        // the first bind.
        if (progressView == null) {
            return;
        }
        // A null status is drawn like an unavailable font, but only a real status gets the retry
        // listener.
        if (statusInfo == null || statusInfo.fontStatus == FontManager.FontStatus.NotAvailable) {
            downloadIcon.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            if (statusInfo != null) {
                downloadIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDownload(v);
                    }
                });
            }
        } else if (statusInfo.fontStatus == FontManager.FontStatus.IsDownloading) {
            downloadIcon.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            FontManager.DownloadingInfo downloadingInfo = (FontManager.DownloadingInfo) statusInfo;
            progressView.setProgress(downloadingInfo.percent);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not
            // shift once the font is available.
            downloadIcon.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Read on the next initView; setting it does not redraw the row.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_font, null);
        }
        final Context context = convertView.getContext();
        final LinearLayout frameLayout = convertView.findViewById(IdRes.listview_item);
        final RelativeLayout rlLayout = convertView.findViewById(IdRes.rl_listview_item);
        final IOSImageView imgDelete = convertView.findViewById(IdRes.img_delete);
        final IOSImageView fontPreview = convertView.findViewById(IdRes.img_font);
        final AutoScaleTextView fontTextView = convertView.findViewById(IdRes.text_font);
        downloadIcon = convertView.findViewById(IdRes.img_download);
        final IOSImageView selectTag = convertView.findViewById(IdRes.choose_template_tag);
        progressView = convertView.findViewById(IdRes.image_downloading);
        // Edit mode hides the download controls whatever the font's status, leaving only the
        // delete icon.
        if (editMode) {
            imgDelete.setVisibility(View.VISIBLE);
            downloadIcon.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            imgDelete.setVisibility(View.INVISIBLE);
            if (statusInfo.fontStatus == FontManager.FontStatus.IsDownloading) {
                downloadIcon.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                if (statusInfo instanceof FontManager.DownloadingInfo) {
                    FontManager.DownloadingInfo downloadingInfo = (FontManager.DownloadingInfo) statusInfo;
                    progressView.setProgress(downloadingInfo.percent);
                }
            } else if (statusInfo.fontStatus == FontManager.FontStatus.IsAvailable) {
                downloadIcon.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        }
        final Font.FontInfo item = statusInfo.fontInfo;
        // The cached preview path is the per-language folder plus the local name matched to this
        // font.
        String fontName = findMatchingFontName(item);
        String language = DzApplication.getInstance().language;
        String cache = FileUtils.ensureDirectory(AppPaths.fontDir + language);
        cache = cache + fontName;
        // No cached preview: with showFallback the name is drawn as text, in the font itself when
        // its file is on disk and in the default typeface otherwise. Without showFallback, the
        // preview is fetched remotely.
        if (!FileUtils.exists(cache)) {
            if (showFallback) {
                if (!StringUtils.isEmpty(findFontFile())) {
                    fontTextView.setVisibility(View.VISIBLE);
                    fontPreview.setVisibility(View.GONE);
                    //noinspection ConstantConditions
                    if (statusInfo != null) {
                        Typeface font = FontManager.getFontTypeface((String) getShownName());
                        fontTextView.setTypeface(font);
                        fontTextView.setText((String) getShownName());
                    }
                } else {
                    fontTextView.setVisibility(View.VISIBLE);
                    fontPreview.setVisibility(View.GONE);
                    fontTextView.setTypeface(Typeface.DEFAULT);
                    fontTextView.setText((String) getShownName());
                }
            } else {
                fontTextView.setVisibility(View.GONE);
                fontPreview.setVisibility(View.VISIBLE);
                loadPreview(context, fontPreview, fontTextView, item, fontName, language);
            }
        } else {
            fontTextView.setVisibility(View.GONE);
            fontPreview.setVisibility(View.VISIBLE);
            // A local preview whose version differs goes through loadPreview again, which also
            // rewrites the cache. Otherwise the local file is shown as is.
            if (!isVersionMatch(fontName, item)) {
                loadPreview(context, fontPreview, fontTextView, item, fontName, language);
            } else {
                Glide.with(context).load(cache).diskCacheStrategy(DiskCacheStrategy.ALL).into(fontPreview);
            }
        }
        if (selectMode) {
            // An empty filterName highlights no row.
            if (!StringUtils.isEmpty(filterName) && StringUtils.equals(filterName, item.fontName)) {
                selectTag.setVisibility(View.VISIBLE);
                selectTag.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The corner radius is 8 dp converted to pixels, for example 24 px at
                        // density 3.
                        outline.setRoundRect(0, 0, selectTag.getWidth(), selectTag.getHeight(), 8 * DisplayUtils.getDensity(context));
                    }
                });
                selectTag.setClipToOutline(true);
                // Every row not selected is reset to the unselect background below, since the same
                // view may have shown a selected row before.
                rlLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.shape_round_rectangle_font_select));
            } else {
                selectTag.setVisibility(View.GONE);
                rlLayout.setBackground(ResourceUtils.getDrawable(DrawableIds.shape_round_rectangle_font_unselect));
            }
            // In select mode only the whole row reacts to taps. Otherwise only the download icon
            // and the delete icon do, and the delete icon routes to onDeleteClick.
            frameLayout.setOnClickListener(v -> onItemClick(item, v));
        } else {
            downloadIcon.setOnClickListener(v -> onDownloadClick(v));
            imgDelete.setOnClickListener(v -> onUseClick(v));
        }

        return convertView;
    }

    public int getIndex() {
        return position;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
        // Unlike the other setters, this redraws the row at once, so the highlight follows the new
        // choice.
        refreshView();
    }

    public void setEditMode(boolean edit) {
        editMode = edit;
    }

    public void setStatusInfo(FontManager.FontStatusInfo statusInfo) {
        this.statusInfo = statusInfo;
        // Updates the controls of the last bound row at once, so download progress shows without a
        // full rebind.
        updateDownloadState();
    }

    public void setFontNames(List fontNames) {
        this.fontNames = fontNames;
    }

    /**
     * Called for a tap on the delete icon, or for a tap on the row when edit mode and select mode
     * are both on.
     */
    public abstract void onDeleteClick(Font.FontInfo item);

    /**
     * Called after the row has already switched to the progress view.
     */
    public abstract void onDownloadClick(FontManager.FontStatusInfo item);

    public abstract void onFontSelected(Font.FontInfo item);

    public void setShowFallback(boolean showFallback) {
        this.showFallback = showFallback;
    }
}
