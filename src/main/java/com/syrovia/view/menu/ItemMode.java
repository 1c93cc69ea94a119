package com.syrovia.view.menu;

/**
 * How a row is drawn inside its group: plain full-width rows, rows in a rounded card, or rows that
 * draw their own background.
 */
public enum ItemMode {
    Rectangle,
    RoundedRectangle,
    Customize
}
