package com.galvaren.android.locker;

import android.view.View;
import android.view.ViewGroup;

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
		// The URL loads in the activity's own web view, not in a separate browser. The web view is
		// shown below the detail rows the first time a row loads it.
		if (activity.webView.getParent() == null) {
			((ViewGroup) activity.findViewById(R.id.card_details_layout)).addView(activity.webView);
		}
		activity.webView.loadUrl(url);           
	}
}
