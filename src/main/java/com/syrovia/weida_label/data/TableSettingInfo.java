/*
 * Wraps a single public list of float values.
 */
package com.syrovia.weida_label.data;

import java.util.List;

public class TableSettingInfo {
    public List<Float> values;
}
