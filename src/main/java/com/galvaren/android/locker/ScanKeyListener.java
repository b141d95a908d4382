/*
 * Handles key presses in the scan screen's name field, acting on key-down only. Enter or the d-pad
 * centre saves the typed text as the shared current card's name and hides the soft keyboard. Back
 * resets the field to the stored name. Both paths refresh the activity's buttons and consume the
 * event; every other key is passed on.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ScanKeyListener implements View.OnKeyListener {
	/** Parent application. */
	final ScanActivity activity;
    
    /** Results listener class. */
    ScanKeyListener(ScanActivity scanActivity) {
    	activity = scanActivity;
    }

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		final InputMethodManager imm;
		// Key-up events fall through unconsumed, so each press acts once.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// Store the entered name
					ScanActivity.currentCard.setName(activity.nameField.getText().toString());
					// Hide soft keyboard
					imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hiding the keyboard uses the token of the field's window, so the keyboard
					// attached to this field is the one dismissed.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					activity.updateButtons();
					consumed = true;
					break;
				case KeyEvent.KEYCODE_BACK:
					// Restore the stored name
					activity.nameField.setText(ScanActivity.currentCard.getName());
					activity.updateButtons();
					consumed = true;
					// Consuming Back means the press only resets the field and is not passed on.
					break;
			}
		}
       	return consumed;
   	}
}
