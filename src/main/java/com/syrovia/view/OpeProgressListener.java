package com.syrovia.view;

/**
 * Told about a long-press operation: 0 while it repeats, 1 when it is released.
 */
public interface OpeProgressListener {
    void onProgress(int progress);
}
