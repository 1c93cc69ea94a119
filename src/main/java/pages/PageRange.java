/*
 * Immutable holder pairing a printable page range with the PageInfo it came from; all fields are
 * set once.
 */
package pages;

import model.PageInfo;

/**
 * 可打印的页范围（从1开始，包含两端）以及它所依据的页信息。
 */
public class PageRange {
    public final int start;
    public final int end;
    public final PageInfo data;

    public PageRange(int start, int end, PageInfo data) {
        this.start = start;
        this.end = end;
        this.data = data;
    }
}
