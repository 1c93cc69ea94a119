package com.syrovia.cloud.ocr.model;

/**
 * An OCR failure: a code (0 when none) and its message.
 */
public class OcrError extends Exception {
    private final int errorCode;

    public OcrError(String message) {
        this(0, message);
    }

    public OcrError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
