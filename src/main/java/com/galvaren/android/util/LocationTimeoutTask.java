/*
 * Runs when the 20-second wait ends without a fix: it stops both listeners and reports the newer
 * of the providers' last known locations, or null if neither has one. It runs on the Timer's
 * background thread, so the callback is invoked there rather than on the UI thread.
 */
package com.galvaren.android.util;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask {
		final LocationHelper owner;
		LocationTimeoutTask(LocationHelper _owner){
			owner = _owner;
		}
		public void run() {
		    owner.locationManager.removeUpdates(owner.gpsListener);
		    owner.locationManager.removeUpdates(owner.networkListener);
		    Location gpsLocation = null, netLocation = null;
		    if(owner.gpsEnabled)
		    	gpsLocation = owner.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		    if(owner.networkEnabled)
		    	netLocation = owner.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		    
		    // Ties go to the network fix: when both times are equal, the strict comparison fails
		    // and netLocation is reported.
		    if(gpsLocation != null && netLocation != null) {
		        // both not null => take latest
		        if(gpsLocation.getTime() > netLocation.getTime()) {
		        	if(owner.callback != null)
						owner.callback.onLocation(gpsLocation);
		        } else {
		        	if(owner.callback != null)
						owner.callback.onLocation(netLocation);
		        }
		    } else {
		        // one or both are null => return the not-null value
		    	if(gpsLocation != null) {
		    		if(owner.callback != null)
						owner.callback.onLocation(gpsLocation);
		        } else {
		        	if(netLocation != null) {
			        	if(owner.callback != null)
			        		owner.callback.onLocation(netLocation);
			        } else {
			        	if(owner.callback != null)
			        		owner.callback.onLocation(null);
			        }
		        }
		    }
		}
	}
