/*
 * Holds the app's global manager instance and a settings object stored as text in the private app
 * directory. init loads the settings, brings up the printer, scan, login, font, logo, border,
 * label, user and model managers in that order, starts the printer monitor, applies the stored
 * image color mode and then runs the base init. fini stops the monitor and shuts the managers down
 * in exactly the reverse order before the base fini. selectFont routes font picking to the font
 * list screen.
 */
package com.syrovia.weida_label.manager;

import android.app.Activity;

import com.syrovia.cloud.Base;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.border.BorderManager;
import com.syrovia.cloud.font.Font;
import com.syrovia.cloud.font.FontManager;
import com.syrovia.cloud.history.HistoryManager;
import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.cloud.model.ModelManager;
import com.syrovia.cloud.print.DzPrinterManager;
import com.syrovia.cloud.scan.ScanManger;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.ValueHolder;
import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.view.ContextHolder;
import com.syrovia.view.CmActivity;
import com.syrovia.view.DzActivity;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.main.FontListActivity;

import paths.AppPaths;
import core.FontSelector;

import app.resid.StringIds;

import monitor.PrinterMonitor;

/**
 * 实现全局对象(manager)，例如：打印机管理，扫描管理，用户登录管理，标签管理等。
 */
public class MyGlobalManager extends GlobalManager {
    /**
     * Settings type with no fields of its own; it is read through Base.parse and written through
     * its toString.
     */
    public static class GlobalSetting extends Base {

    }

    public static final MyGlobalManager sGlobalManager = new MyGlobalManager();

    public static final String sPrivatePath = AppPaths.privatePath;
    public static final String fnGlobalSetting = "GlobalSetting.bin";
    /**
     * Replaced by load when the file parses; otherwise this default instance stays.
     */
    public static GlobalSetting sGlobalSetting = new GlobalSetting();

    public static void load() {
        // A missing or unparsable file yields null, and the current settings are kept.
        GlobalSetting obj = Base.parse(FileUtils.readString(sPrivatePath + fnGlobalSetting), GlobalSetting.class);
        if (obj == null) return;
        sGlobalSetting = obj;
    }

    /**
     * Writes only when modified is true, replacing the file with the toString(false) output.
     */
    public static void save(boolean modified) {
        if (!modified) return;
        String str = sGlobalSetting.toString(false);
        FileUtils.writeString(sPrivatePath + fnGlobalSetting, str);
    }

    @Override
    public void fini() {
        // The monitor is started last in init, so it is stopped first.
        PrinterMonitor.stop();
        ModelManager.fini();
        UserManager.fini();
        LabelsManager.fini();
        BorderManager.fini();
        LogoManager.fini();
        FontManager.fini();
        LoginManager.fini();
        ScanManger.fini();
        DzPrinterManager.fini();

        save(false);

        super.fini();
    }

    @Override
    public void init(CmActivity activity) {
        load();

        DzPrinterManager.init(activity, sPrivatePath);
        ScanManger.init(activity);
        LoginManager.init(activity);
        FontManager.init(activity);
        LogoManager.init();
        BorderManager.init();
        LabelsManager.init(activity);
        UserManager.init(activity);
        ModelManager.init(activity);

        PrinterMonitor.start(activity);

        // The mode is stored under a key read from a string resource and defaults to 1. Mapping: 0
        // gives Original, 2 gives HalfTone, 1 or any other value gives BlackWhite.
        int shownColorMode = ValueHolder.getInt(ResourceUtils.getString(StringIds.shown_color_mode), 1);
        ImageControl.ColorMode itemKey = ImageControl.ColorMode.BlackWhite;

        if (shownColorMode == 0) {
            itemKey = ImageControl.ColorMode.Original;
        } else if (shownColorMode == 2) {
            itemKey = ImageControl.ColorMode.HalfTone;
        }

        LabelManager.global.setImageColorMode(itemKey);
        super.init(activity);
    }

    /**
     * After a language change only these managers are reinitialized; the printer, scan and model
     * managers and the monitor are left running, and HistoryManager is set up here but not in
     * init.
     */
    public void onLanguageChangedInit(CmActivity activity) {
        LoginManager.init(activity);
        FontManager.init(activity);
        LogoManager.init();
        BorderManager.init();
        LabelsManager.init(activity);
        UserManager.init(activity);
        HistoryManager.init(activity);
    }

    @Override
    public boolean selectFont(BaseControl control, String filter, FontSelector.SelectCallback callback) {
        // The picked FontInfo's fontNameL goes to the callback and a cancel is forwarded too; the
        // method returns true right after launching, before the user has chosen.
        FontListActivity.start(ContextHolder.getTopActivity(), filter, true, new DzActivity.ActivityCallback() {
            @Override
            public void onCancel(Activity activity) {
                super.onCancel(activity);
                callback.onCancel(activity);
            }

            @Override
            public void onOk(Activity activity, Object data) {
                super.onOk(activity, data);
                callback.onSelect(activity, ((Font.FontInfo) data).fontNameL);
            }
        });
        return true;
    }

}
