package com.syrovia.cloud;

/**
 * Receives the parsed reply of a cloud request, or the {@link ApiResult} when it failed.
 */
public interface OnCompleteCallback {
    void onComplete(Object result);
}
