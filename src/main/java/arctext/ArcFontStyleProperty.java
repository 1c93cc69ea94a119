/*
 * Reuses FontStyleProperty as it stands, passing the group through and adding nothing.
 */
package arctext;

import app.label.property.PropertyGroup;
import label.property.FontStyleProperty;

/**
 * 弧形文本的字体样式
 */
public class ArcFontStyleProperty extends FontStyleProperty {
    public ArcFontStyleProperty(PropertyGroup group) {
        super(group);
    }
}
