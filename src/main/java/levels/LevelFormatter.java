package levels;

import app.resid.AttrRes;
import app.resid.StringIds;
import com.syrovia.view.ResourceUtils;

/**
 * The text shown for a print darkness or speed level; 255 means the printer's own setting.
 */
public final class LevelFormatter {
    public static final int DEFAULT_LEVEL = 255;

    private LevelFormatter() {
    }

    public static String formatDarkness(int level) {
        return format(AttrRes.PrintDarkness, level);
    }

    public static String formatSpeed(int level) {
        return format(AttrRes.PrintSpeed, level);
    }

    private static String format(int arrayId, int level) {
        if (level == DEFAULT_LEVEL || level < 0) {
            return ResourceUtils.getString(StringIds.wdvc_print_param_default);
        }
        String[] names = ResourceUtils.getStringArray(arrayId);
        // entry 0 of the arrays names the default, entry n + 1 level n
        if (names != null && level + 1 < names.length) {
            return names[level + 1];
        }
        // Levels are numbered from 1 for display.
        return String.valueOf(level + 1);
    }
}
