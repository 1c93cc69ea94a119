/*
 * Reuses HorizontalAlignmentProperty as it stands, only passing the group through.
 */
package barcode;

import app.label.property.PropertyGroup;
import label.property.HorizontalAlignmentProperty;

/**
 * 条码文本的对齐方式
 */
public class BarcodeTextStyleProperty extends HorizontalAlignmentProperty {
    public BarcodeTextStyleProperty(PropertyGroup group) {
        super(group);
    }
}
