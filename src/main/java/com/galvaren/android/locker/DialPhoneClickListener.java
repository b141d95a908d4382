/*
 * Opens the phone dialer with the stored number filled in when its view is clicked. ACTION_DIAL
 * only prefills the dialer; the user still has to place the call.
 */
package com.galvaren.android.locker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements View.OnClickListener {
	/** Parent activity. */
	final DetailsActivity activity;
	
	/** Telephone number to dial. */
	final String phoneNumber;

	/** Default constructor. */
	DialPhoneClickListener(DetailsActivity detailsActivity, String number) {
		activity = detailsActivity;
		phoneNumber = number;
	}
	
	@Override
	public final void onClick(View v) {
		// Surrounding whitespace is removed, so a value such as " 123 " becomes tel:123.
		final String phone = "tel:"+phoneNumber.trim();
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
        activity.startActivity(intent);
	}
}
