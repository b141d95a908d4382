/*
 * Routes clicks from the card screen's add and map buttons to the parent activity. Any other view
 * id shows a short toast that lists the ids involved.
 */
package com.galvaren.android.locker;

import android.view.View;
import android.widget.Toast;

final class CardLockerButtonListener implements View.OnClickListener {
	/** Parent activity. */
	final CardLocker activity;
	
	/** Button click listener class. */
	CardLockerButtonListener(CardLocker cardLocker) {
		activity = cardLocker;
	}	
	
	
	/**
	 * Handle screen button clicks.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.card_add:
				CardLocker.startAddActivity(activity);
				break;
			case R.id.card_map:
				// The locator starts only when a card is selected and the activity's map field is
				// set. The card's name is passed to it.
				if (activity.currentCard != null &&
					activity.mapEnabled != null) {
					activity.startLocator(activity.currentCard.getName());
				}
				break;
			default:
				Toast.makeText(activity.getBaseContext(), "Unexpected event "+v.getId() + " " + R.id.list_map, Toast.LENGTH_SHORT).show();
		}
	}
}
