/*
 * Handles the PIN dialog's result for the card screen. A match unlocks the activity, moves the
 * cursor back to the selected card and shows it. A failed match shows the list instead. In both
 * cases dialog 0 is removed and the map button is refreshed; entered codes are ignored.
 */
package com.galvaren.android.locker;

import com.galvaren.android.util.PinListener;

final class ConfirmDialogListener implements PinListener {
	/** Parent activity. */
	final CardLocker activity;
	
	/** Dialog listener class. */
	ConfirmDialogListener(CardLocker cardLocker) {
		activity = cardLocker;
	}	
	
	
	@Override
	public final void onMatchResult(boolean matched) {
		if (matched) {
			activity.locked = false;
			activity.seekCursorToId(activity.selectedId);
			activity.showCard(activity.currentCard);
		} else {
			// Match failed, return to list
			activity.showCard(null);
		}
		activity.removeDialog(0);
		activity.updateMapButton();
	}

	
	@Override
	public final void onCodeEntered(String pin) { }
}
