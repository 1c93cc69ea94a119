package com.syrovia.cloud;

import com.syrovia.common.DzConfig;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.CmActivity;

import app.res2.ResourceIds;
import paths.AppPaths;
import core.FontSelector;
import startup.Initializer;

/**
 * The app's global managers (printer, scan, login, labels, ...); the application's subclass starts them in
 * init and stops them in fini.
 */
public abstract class GlobalManager implements Initializer {
    /** The one global manager (the last one made). */
    public static GlobalManager sGlobalManager;
    /** Folder of the private settings and cloud caches. */
    public static String sPrivatePath = AppPaths.privatePath;
    /** Whether the list requests send the app's language (config webapi_language). */
    public static boolean sWebApiLanguage = DzConfig.getBoolean(ResourceIds.webapi_language, false);

    protected GlobalManager() {
        sGlobalManager = this;
    }

    @Override
    public void init(CmActivity activity) {
        // The subclass starts its managers before calling this; nothing more is shared.
    }

    public void fini() {
        // The subclass stops its managers before calling this; nothing more is shared.
    }

    /**
     * Lets the user choose a font for the control; the callback gets the chosen font.
     *
     * @return whether the choice was opened.
     */
    public abstract boolean selectFont(BaseControl control, String filter, FontSelector.SelectCallback callback);
}
