/*
 * Immutable page position within a label: the label control, the current page and the page total,
 * all fixed at construction.
 */
package model;

import com.syrovia.editor.label.control.LabelControl;

/**
 * 标签的页信息：当前页和总页数（从1开始）；有数据文件时每行数据为一页。
 */
public class PageInfo {
    public final LabelControl label;
    public final int current;
    public final int total;

    public PageInfo(LabelControl label, int current, int total) {
        this.label = label;
        this.current = current;
        this.total = total;
    }
}
