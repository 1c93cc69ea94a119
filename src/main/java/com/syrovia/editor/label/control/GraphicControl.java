/*
 * An image control that adds an integer graphic type property and registers under the "Graphic"
 * tag. Its drawing and image handling come from ImageControl.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.label.manager.LabelManager;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 图形控件：图框、背景等图形图片。
 */
public class GraphicControl extends ImageControl {

    /**
     * A plain integer stored as it is; nothing here checks its range.
     */
    public static final PropertyDef GRAPHIC_TYPE = new PropertyDef(GraphicControl.class, "graphicType", 0, 4098);

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(GraphicControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Graphic";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            // The owner is cast to LabelManager when the creator builds a new control.
            return new GraphicControl((LabelManager) owner);
        }
    });

    public GraphicControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    public int getGraphicType() {
        return getInt(GRAPHIC_TYPE);
    }

    public boolean setGraphicType(int type) {
        return setInt(GRAPHIC_TYPE, type);
    }
}
