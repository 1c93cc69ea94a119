/*
 * Image stretch setting that reuses TileProperty unchanged, built from the given group.
 */
package image;

import app.label.property.PropertyGroup;
import calridor.TileProperty;

/**
 * 图片是否拉伸铺满
 */
public class ImageStretchProperty extends TileProperty {
    public ImageStretchProperty(PropertyGroup group) {
        super(group);
    }
}
