/*
 * Receives the code a PIN view produces, or null when it was cancelled.
 */
package com.galvaren.android.util;

public interface PinResultCallback {
    public void onResult(String code);
}
