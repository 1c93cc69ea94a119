/*
 * Null-safe emptiness checks for lists and maps, where null counts as empty.
 */
package com.syrovia.common;

import java.util.List;
import java.util.Map;

public class DzCollections {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
