package table;

import com.syrovia.editor.label.control.TableControl;

/**
 * Fits a table's row heights and column widths to its size after it was resized, keeping their
 * proportions.
 */
public class TableUpdater {
    private TableUpdater() {
    }

    public static TableUpdater of(TableControl table) {
        return new TableUpdater();
    }

    public void update(TableControl table) {
        table.setRowHeights(scale(table.getRowHeights(), table.getHeight()));
        table.setColumnWidths(scale(table.getColumnWidths(), table.getWidth()));
    }

    private static float[] scale(float[] sizes, float total) {
        float sum = 0;
        for (float s : sizes) {
            sum += s;
        }
        float[] ret = new float[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            ret[i] = sum > 0 ? sizes[i] * total / sum : total / sizes.length;
        }
        return ret;
    }
}
