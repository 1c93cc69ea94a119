/*
 * An image control with a default 15 by 15 box that registers under the "Logo" tag. It draws and
 * handles images as ImageControl does.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.label.manager.LabelManager;

import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 徽标控件：来自徽标库的图片。
 */
public class LogoControl extends ImageControl {

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(LogoControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Logo";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            // The owner passed in must be a LabelManager, because of the cast.
            return new LogoControl((LabelManager) owner);
        }
    });

    public LogoControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    @Override
    public float getDefaultWidth() {
        return 15f;
    }

    @Override
    public float getDefaultHeight() {
        return 15f;
    }
}
