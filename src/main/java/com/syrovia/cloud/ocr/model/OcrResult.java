package com.syrovia.cloud.ocr.model;

/**
 * A recognition reply: the raw JSON on success, or error_code/error_msg.
 */
public class OcrResult {
    /** error_code values of a token that is wrong or expired. */
    public static final int ERROR_INVALID_TOKEN = 110;
    public static final int ERROR_EXPIRED_TOKEN = 111;

    private int errorCode;
    private String errorMsg;
    private String jsonRes;
    private String logId;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getJsonRes() {
        return jsonRes;
    }

    public void setJsonRes(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public boolean isInvalidTokenError() {
        return errorCode == ERROR_INVALID_TOKEN || errorCode == ERROR_EXPIRED_TOKEN;
    }

    /** Whether the reply carries an error (other than a bad token). */
    public boolean isParseError() {
        return errorCode != 0 && !isInvalidTokenError();
    }
}
