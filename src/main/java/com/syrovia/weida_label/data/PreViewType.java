/*
 * Declares two preview modes: single selection and multiple selection.
 */
package com.syrovia.weida_label.data;

public enum PreViewType {

    SingleSelect,

    MultiSelect,
}
