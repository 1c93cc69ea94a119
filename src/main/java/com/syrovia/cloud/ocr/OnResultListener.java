package com.syrovia.cloud.ocr;

import com.syrovia.cloud.ocr.model.OcrError;

/**
 * The result of an OCR step, or its error.
 */
public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OcrError error);
}
