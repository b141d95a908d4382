/*
 * Loads a place's details and icon on a background thread and fills the details screen with them.
 * onPreExecute shows the place name right away and opens a progress dialog if anything still has
 * to be fetched. The background step fetches only what the activity does not already hold.
 * onPostExecute then dismisses the dialog and, if details exist, shows the address card and adds
 * rows for the phone number, the places page and the website. Results are kept on the activity, so
 * a later run reuses them.
 */
package com.galvaren.android.locker;

import android.os.AsyncTask;
import android.util.Log;

import com.galvaren.android.util.places.PlacesAddress;
import com.galvaren.android.util.places.PlacesClass;

final class PlaceDetailsTask extends AsyncTask<Object, Void, Void> 
{
	/** Parent activity. */
	final DetailsActivity activity;
	
	/** Default to pass parent activity. */
	PlaceDetailsTask(DetailsActivity detailsActivity) {
		activity = detailsActivity;

	}

	/**
	 * Fetches the place details and its icon.
	 * Stores results on the parent activity.
	 */	
	private Void fetchDetails() {
		try {
			// An existing result is kept, so details are fetched only while the activity's result
			// is still null.
			if (activity.detailResult == null) {
				activity.detailResult = PlacesClass.fetchDetails(activity.reference);
			}
			// The icon is loaded only once details exist and include an icon value, and only if no
			// photo is held yet.
			if (activity.photo == null && activity.detailResult != null && activity.detailResult.result.icon != null) {
				activity.photo = DetailsActivity.loadBitmap(activity.detailResult.result.icon); 
			}
		} catch (Exception e) {
			// Log error
			Log.e(DetailsActivity.logTag, "There was an search error", e);
			// A failure is only logged and leaves the activity's result and photo as they were. If
			// details are missing, onPostExecute then adds nothing beyond the name card.
			e.printStackTrace();
		} 
		return null;
	}
	
	
    @Override
    public final Void doInBackground(Object... v) {
        return fetchDetails();
    }
    
	@Override
	public final void onPostExecute(Void v) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (activity.detailResult != null) {
			PlacesAddress address = new PlacesAddress(activity.detailResult.result.address_components);
			// When the structured address components do not form a complete address, the formatted
			// address string is parsed instead.
			if (!address.isComplete()) {
				address = new PlacesAddress(activity.detailResult.result.formatted_address);
			}
			DetailsActivity.showAddressCard(activity, activity.detailResult.result.name, activity.photo, address);
			DetailsActivity.addDetail(activity, activity.getString(R.string.phone_number_label), activity.detailResult.result.formatted_phone_number);
			DetailsActivity.addWebDetail(activity, activity.getString(R.string.places_label), activity.detailResult.result.url);
			DetailsActivity.addWebDetail(activity, activity.getString(R.string.website_label), activity.detailResult.result.website);
		} 
	}

	@Override
	public final void onPreExecute() {  
		DetailsActivity.showAddressCard(activity, activity.placeName, null, null);
		// The dialog opens only when details or the photo are still missing and it is not already
		// showing.
		if ((activity.detailResult == null || activity.photo == null) && 
				activity.progressDialog != null &&
				!activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
	}
}
