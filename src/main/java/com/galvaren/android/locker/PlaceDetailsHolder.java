/*
 * Bundles a place detail result and its icon bitmap with the details activity they belong to. All
 * three are set once, in the constructor.
 */
package com.galvaren.android.locker;

import android.graphics.Bitmap;

import com.galvaren.android.util.places.DetailResult;

final class PlaceDetailsHolder {
	/** Parent activity. */
	final DetailsActivity activity;
	
	protected DetailResult result;
	protected Bitmap icon;

	
	public PlaceDetailsHolder(DetailsActivity detailsActivity, DetailResult detailResult, Bitmap newIcon) {
		activity = detailsActivity;
		result = detailResult;
		icon = newIcon;
	}
}
