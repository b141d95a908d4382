/*
 * Forwards a popup place selection to the locations activity by passing the name and reference to
 * its showDetails.
 */
package com.galvaren.android.locker;

final class PlaceSelectAdapter extends PlaceSelectListener {
	/** Parent activity. */
	final LocationsActivity activity;
	
	/** Callback to display places details. */
	PlaceSelectAdapter(LocationsActivity locationsActivity) {
		activity = locationsActivity;
	}
	
	@Override
	public final void onPlaceSelected(String name, String reference) {			
		LocationsActivity.showDetails(activity, name, reference);
	}
}
