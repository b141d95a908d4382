/*
 * Receives the key entered in the PIN dialog for the scan screen. A non-null key is stored on the
 * shared current card and shown on the key button, and the buttons are refreshed. Match results
 * are ignored.
 */
package com.galvaren.android.locker;

import com.galvaren.android.util.PinListener;

final class ScanResultListener implements PinListener {
	/** Parent application. */
	final ScanActivity activity;

	/** Default constructor. */
	ScanResultListener(ScanActivity scanActivity) {
		activity = scanActivity;
	}

	@Override
	public final void onMatchResult(boolean accepted) { }


	@Override
	public final void onCodeEntered(String key) {
		if (key != null) {
			ScanActivity.currentCard.setKey(key);
			activity.keyButton.setText(key);
			activity.updateButtons();
		}
	}
}
