/*
 * Declares five constants choosing which kind of data is shown.
 */
package com.syrovia.weida_label.data;

public enum DataShownType {

    DATA_ALL,

    DATA_EXCEL,

    DATA_PDF,

    DATA_CSV,

    DATA_NET,

}
