package com.galvaren.android.locker;

import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {

	/** Parent activity. */
	final DetailsActivity activity;
	
	/** Url to open. */
	final String url;

	/** Default constructor. */
	OpenUrlClickListener(DetailsActivity detailsActivity, String newUrl) {
		activity = detailsActivity;
		url = newUrl;
	}
	
	@Override
	public final void onClick(View v) {
		// The URL loads in the activity's own web view, not in a separate browser.
		activity.webView.loadUrl(url);           
	}
}
