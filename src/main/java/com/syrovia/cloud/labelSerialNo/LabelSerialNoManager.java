/*
 * Static entry points that forward label serial number operations to the shared
 * LabelSerialNoRequest instance. The product-based calls take the product key, serial number and
 * remaining counts from a LabelSerialNo object. The global-ID calls return at once for a null or
 * empty ID, and in that case the listener is never called.
 */
package com.syrovia.cloud.labelSerialNo;

import com.syrovia.common.StringUtils;

public class LabelSerialNoManager {
    public static void uploadLabelSerialNo(int productID, LabelSerialNo info, OnLabelSerialNoResultListener listener) {
        // info.product becomes the product key used in both the URL and the CRC, so info must not
        // be null.
        LabelSerialNoRequest.createInstance().uploadLabelSerialNoWithProduct(info.product, productID, info.serialNo, info.leftLength, info.leftPages, listener);
    }

    public static void downloadLabelSerialNo(int productID, LabelSerialNo info, OnLabelSerialNoResultListener listener) {
        LabelSerialNoRequest.createInstance().downloadLabelSerialNoWithProduct(info.product, productID, info.serialNo, listener);
    }

    public static void downloadLabelSerialNoWithGlobalId(String globalId, OnLabelSerialNoResultListener listener) {
        if (StringUtils.isEmpty(globalId)) {
            return;
        }
        LabelSerialNoRequest.createInstance().downloadLabelSerialNoWithGlobalId(globalId, listener);
    }

    public static void receiveLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, OnLabelSerialNoResultListener listener) {
        if (StringUtils.isEmpty(globalId)) {
            return;
        }

        // Receive, print and back differ only in the action code that the request layer appends to
        // the URL.
        LabelSerialNoRequest.createInstance().receiveLabelSerialNoWithGlobalId(globalId, serialNo, leftPages, listener);
    }

    public static void printLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, OnLabelSerialNoResultListener listener) {
        if (StringUtils.isEmpty(globalId)) {
            return;
        }

        LabelSerialNoRequest.createInstance().printLabelSerialNoWithGlobalId(globalId, serialNo, leftPages, listener);
    }

    public static void backLabelSerialNoWithGlobalId(String globalId, int serialNo, int leftPages, OnLabelSerialNoResultListener listener) {
        if (StringUtils.isEmpty(globalId)) {
            return;
        }

        LabelSerialNoRequest.createInstance().backLabelSerialNoWithGlobalId(globalId, serialNo, leftPages, listener);
    }
}
