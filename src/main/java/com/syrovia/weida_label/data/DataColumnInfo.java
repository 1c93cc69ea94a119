/*
 * Holds one column's header name, index, image flag and selection fields.
 */
package com.syrovia.weida_label.data;

public class DataColumnInfo {

    public String headerName;

    public boolean hasImage;

    public int headerIndex;

    public boolean isBonded;
    public boolean isSelected;
    public int newParamType;
}
