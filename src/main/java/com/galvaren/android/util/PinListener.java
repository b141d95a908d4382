/*
 * Gets the dialog's outcome: the code (null on cancel) or a match result.
 */
package com.galvaren.android.util;

public interface PinListener {
    public void onCodeEntered(String code);
    public void onMatchResult(boolean success);
}
