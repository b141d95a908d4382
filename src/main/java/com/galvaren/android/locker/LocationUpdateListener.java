package com.galvaren.android.locker;

import android.location.Location;

import com.galvaren.android.util.LocationCallback;
import com.galvaren.android.util.LocationHelper;

final class LocationUpdateListener extends LocationCallback { 
	/** Parent activity. */
	final LocationsActivity activity;
	
	/** Result to handle call back for location updates. */
	LocationUpdateListener(LocationsActivity locationsActivity) {
		activity = locationsActivity;
	}

	
	@Override
	public final void onLocation(Location location) {
		// A null location keeps the previous lastLocation and leaves the map still, but a search
		// is run anyway.
		if (location != null) {
			activity.lastLocation = location;
			activity.mapController.animateTo(LocationHelper.toGeoPoint(location.getLatitude(), location.getLongitude()));
		}
		// Search places around the current location
		new PlacesSearchTask(activity).execute();
	}
}
