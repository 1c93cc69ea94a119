/*
 * Offers a segmented choice of label gap type and writes the choice to every selected
 * LabelControl. The menu may list only a subset of GapType constants, named in a split resource
 * string; indexToOrdinal then maps each menu position to that constant's ordinal, and stays empty
 * when the full list from AttrRes.GapType is shown. refresh maps the current ordinal back to a
 * menu position and, when the current type is not offered, switches the label to the first offered
 * type.
 */
package label.editor.property;

import android.view.View;

import app.label.property.PropertyGroup;
import app.label.property.PropertyItem;

import app.resid.AttrRes;
import app.resid.StringIds;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SeparateValueItem;
import com.syrovia.view.menu.ValueListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 标签纸隔行类型编辑器。
 */
public class LabelGapTypeEditor extends PropertyItem {
    /**
     * Menu position to GapType ordinal, raw-typed with boxed Integer keys and values; when empty,
     * positions equal ordinals.
     */
    Map indexToOrdinal = new HashMap();

    public LabelGapTypeEditor(PropertyGroup g) {
        super(g);

        List<String> items = buildGapTypeNames();

        menuItem = new SeparateValueItem(Integer.valueOf(StringIds.wdvc_label_gaptype), 0, items) {
            @Override
            protected void onSeparatorChanged(View v, int old, int index, IOSStyleView.OnChangeType type) {
                // Reselecting the segment already chosen changes nothing.
                if (old == index) return;

                for (BaseControl bc : (List<BaseControl>) LabelGapTypeEditor.this.getControls()) {
                    if (bc instanceof LabelControl) {
                        // With no mapping for the position, the position itself is used as the
                        // ordinal.
                        int index2 = indexToOrdinal.containsKey(index) ? (int) indexToOrdinal.get(index) : index;
                        LabelControl.GapType item = LabelControl.GapType.values()[index2];
                        ((LabelControl) bc).setGapType(item);
                    }
                }
            }
        };
    }

    /**
     * 构造隔行类型名称列表。
     *
     * @return 返回构造好的隔行类型名称列表。
     */
    private List<String> buildGapTypeNames() {
        // Names indexed by GapType ordinal, so each configured constant's name is taken from its
        // ordinal position.
        List<String> lstNames = ResourceUtils.getStringList(AttrRes.GapType, 1);
        String gapType = ResourceUtils.getString(StringIds.DzCommon_shown_label_gap_type);
        String[] arrayGapType = StringUtils.split(gapType);
        if (null != arrayGapType && arrayGapType.length > 0) {
            List<String> actualLstNames = new ArrayList<>();
            for (int i = 0; i < arrayGapType.length; i++) {
                String str = arrayGapType[i];
                if (StringUtils.isEmpty(str)) continue;
                // valueOf throws IllegalArgumentException for any name that is not exactly a
                // GapType constant, and nothing here catches it, so the constructor fails.
                int index = LabelControl.GapType.valueOf(str).ordinal();
                actualLstNames.add(lstNames.get(index));
                // Configured names with ordinals 2 and 0 appear in that order in the menu, giving
                // map entries 0 to 2 and 1 to 0.
                int lastIndex = actualLstNames.size() - 1;
                indexToOrdinal.put(lastIndex, index);
            }
            lstNames = actualLstNames;
        }
        return lstNames;
    }

    @Override
    public void refresh(int cmd) {
        int index = ((LabelControl) findControl(LabelControl.class)).getGapType().ordinal();
        // The current type is missing from a configured subset, so the label is moved to the first
        // configured type and index becomes that entry's menu position.
        if (!indexToOrdinal.isEmpty() && !indexToOrdinal.containsValue(index)) {
            String gapType = ResourceUtils.getString(StringIds.DzCommon_shown_label_gap_type);
            String[] arrayGapType = StringUtils.split(gapType);
            String firstGapType = arrayGapType[0];//如果不存在，设置值为多个隔行类型可选的第一个
            for (Iterator it = indexToOrdinal.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                int value = (int) entry.getValue();
                LabelControl.GapType item = LabelControl.GapType.values()[value];
                if (StringUtils.isEqual(item.name(), firstGapType)) {
                    ((LabelControl) findControl(LabelControl.class)).setGapType(item);//设置支持设置的隔行类型第一个
                    index = (int) entry.getKey();
                }
            }
        } else {
            // Translates the ordinal to its menu position; with an empty map index keeps the
            // ordinal, which is then the position.
            for (Iterator it = indexToOrdinal.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                int value = (int) entry.getValue();
                int key = (int) entry.getKey();
                if (value == index) {
                    index = key;
                    break;
                }
            }
        }
        ((ValueListItem) menuItem).setState(index);
    }
}
