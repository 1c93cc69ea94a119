package printparam;

import com.syrovia.view.ResourceUtils;

import app.attr.AttrIds;

/**
 * Shown names of the printer's 0-based darkness and speed levels, from the PrintDarkness and
 * PrintSpeed arrays, whose entry 0 stands before level 0; a level outside gives entry 1.
 */
public final class PrintParamNames {
    public static Object darknessName(int level) {
        return name(AttrIds.PrintDarkness, level);
    }

    public static Object speedName(int level) {
        return name(AttrIds.PrintSpeed, level);
    }

    static Object name(int arrayId, int level) {
        String[] labels = ResourceUtils.getResources().getStringArray(arrayId);
        int index = level + 1;
        return index >= 0 && index < labels.length ? labels[index] : labels[1];
    }
}
