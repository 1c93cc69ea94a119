/*
 * Null-safe emptiness check in which a null collection counts as empty.
 */
package com.syrovia.common;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
