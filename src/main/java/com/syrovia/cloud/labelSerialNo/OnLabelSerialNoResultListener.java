package com.syrovia.cloud.labelSerialNo;

/**
 * Gets a {@link LabelSerialNo} on success or the failed ApiResult.
 */
public interface OnLabelSerialNoResultListener {
    void onResult(Object result);
}
