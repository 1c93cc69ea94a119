/*
 * Holds selected items as a DzArrayList of objects, either empty or filled from a collection.
 */
package collection;

import com.syrovia.common.DzArrayList;

import java.util.Collection;

/**
 * 选中的要素。
 */
public class SelectionList extends DzArrayList<Object> {

    public SelectionList() {
    }

    public SelectionList(Collection<?> items) {
        super(items);
    }
}
