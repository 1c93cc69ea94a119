/*
 * Shows the current date and time by overriding the text that the text control draws, so all
 * layout and font handling is inherited. The date and time patterns are stored separately and
 * joined with a space into one SimpleDateFormat pattern, which is applied each time the text is
 * read.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.label.manager.LabelManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 日期时间控件：按日期格式和时间格式显示打印时的时间。
 */
public class TimeControl extends TextControl {

    public static final PropertyDef DATE_FORMAT = new PropertyDef(TimeControl.class, "dateFormat", "yyyy-MM-dd", 4098);
    public static final PropertyDef TIME_FORMAT = new PropertyDef(TimeControl.class, "timeFormat", "HH:mm:ss", 4098);

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(TimeControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Time;DateTime";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new TimeControl((LabelManager) owner);
        }
    });

    public TimeControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    public String getDateFormat() {
        return getString(DATE_FORMAT);
    }

    public boolean setDateFormat(String format) {
        return setString(DATE_FORMAT, format);
    }

    public String getTimeFormat() {
        return getString(TIME_FORMAT);
    }

    public boolean setTimeFormat(String format) {
        return setString(TIME_FORMAT, format);
    }

    @Override
    public Object getText() {
        // Either pattern may be empty. With both defaults the pattern is "yyyy-MM-dd HH:mm:ss";
        // with only a time pattern, it is used alone.
        String format = "";
        if (getDateFormat() != null && getDateFormat().length() > 0) {
            format = getDateFormat();
        }
        if (getTimeFormat() != null && getTimeFormat().length() > 0) {
            format = format.length() > 0 ? format + " " + getTimeFormat() : getTimeFormat();
        }
        if (format.length() == 0) {
            // With both patterns empty, the control shows empty text, which the text drawing
            // skips.
            return "";
        }
        try {
            // A new Date is taken on each call, so every redraw or print shows the time of that
            // moment, using the device's default locale for names.
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
        } catch (IllegalArgumentException e) {
            // An invalid pattern shows the pattern text itself, so a bad format does not stop the
            // label from drawing.
            return format;
        }
    }
}
