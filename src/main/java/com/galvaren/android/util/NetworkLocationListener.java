package com.galvaren.android.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class NetworkLocationListener implements LocationListener {
		final LocationHelper owner;
		NetworkLocationListener(LocationHelper _owner){
			owner = _owner;
		}
		@Override
	    public void onLocationChanged(Location location) {
			// Cancels the pending timeout and stops both listeners, so this first fix is the one
			// reported and the GPS provider stays silent. A timeout that has already started
			// reports instead, so only one location is ever given.
			owner.timeoutTimer.cancel();
			if(owner.timeoutTask.cancel() && owner.callback != null)
				owner.callback.onLocation(location);
			owner.locationManager.removeUpdates(this);
	        owner.locationManager.removeUpdates(owner.gpsListener);
	    }
		@Override
		public void onProviderDisabled(String provider) { }
		@Override
		public void onProviderEnabled(String provider) { }
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) { }
	}
