/*
 * Handles the date chosen in ScanActivity's date dialog. It stores the date on the static
 * ScanActivity.currentCard, then refreshes that screen's date and buttons.
 */
package com.galvaren.android.locker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class CardDateSetListener implements DatePickerDialog.OnDateSetListener {
	/** Parent application. */
	final ScanActivity activity;

	/** Date listener class. */
	CardDateSetListener(ScanActivity scanActivity) {
		activity = scanActivity;
	}

	/**
	 * month comes zero-based, as in Calendar, so 2031, 0, 15 is January 15.
	 */
	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		// The picked date becomes the card's expiry date and is shown on the date button.
		ScanActivity.currentCard.setDateFields(year, month, day);
		activity.showDate(ScanActivity.currentCard.getDate());
		activity.updateButtons();
	}
}
