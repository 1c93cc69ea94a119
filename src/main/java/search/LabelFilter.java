package search;

import android.text.TextUtils;

import com.syrovia.cloud.label.LabelsManager;

import java.util.List;
import java.util.Locale;

/**
 * Finds labels by name: the shown name, the label name or the file name contains the keyword, or,
 * for an accurate search, equals it (case ignored).
 */
public class LabelFilter {
    private final String keyword;
    private final boolean accurate;

    public LabelFilter(String keyword, boolean accurate) {
        this.keyword = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        this.accurate = accurate;
    }

    public boolean matches(LabelsManager.LabelInfo info) {
        if (info == null || keyword.isEmpty()) {
            return false;
        }
        return matches(info.getShownLabelName()) || matches(info.labelName) || matches(info.fileName);
    }

    private boolean matches(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String s = name.toLowerCase(Locale.ROOT);
        return accurate ? s.equals(keyword) : s.contains(keyword);
    }

    /** 把匹配的标签加入结果（已有的不重复加入） */
    public void filterInto(List<LabelsManager.LabelInfo> labels, List<LabelsManager.LabelInfo> result) {
        if (labels == null) {
            return;
        }
        for (LabelsManager.LabelInfo info : labels) {
            if (matches(info) && !result.contains(info)) {
                result.add(info);
            }
        }
    }
}
