/*
 * Finds the device's location once, using whichever of the GPS and network providers are enabled.
 * startLocating registers a listener for each enabled provider and schedules a 20-second timeout
 * task. The first listener to get a fix cancels that task and reports; otherwise the task reports
 * the newest last-known location. The listeners and the task read this object's fields directly,
 * so startLocating must set them before any of them run. stopLocating ends a lookup early without
 * reporting.
 */
package com.galvaren.android.util;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.util.List;
import java.util.Timer;

public final class LocationHelper {
	LocationManager locationManager = null;
	LocationCallback callback = null;
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	LocationListener gpsListener = new GpsLocationListener(this);
	LocationListener networkListener = new NetworkLocationListener(this);
	Timer timeoutTimer = null;
	LocationTimeoutTask timeoutTask = null;
	public static GeoPoint toGeoPoint(double latitude, double longitude){
		  // Converts degrees to the integer microdegrees GeoPoint takes; the cast truncates toward
		  // zero, so 51.5000009 becomes 51500000.
		  return new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
	 }
	public static boolean hasMapsLibrary(){
		Class<?> mapClass = null;
		try { 
		    mapClass = Class.forName("com.google.android.maps.MapView"); 
		} catch (ClassNotFoundException e) { 
		    Log.e("LOCATION: ","Map services are not supported"); 
		}
		// True only when the maps library class can be loaded at runtime.
		return mapClass != null;
	}
	public static boolean hasLocationProviders(Context context){
		LocationManager locationManager;
		try{ locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }
	    catch (Exception ex) { Log.e("LOCATION: ","Location service failed"); locationManager = null; }
	    try{
		    List<String> providers = locationManager.getProviders(new Criteria(), true);
		    if(providers != null){
		    	return providers.size() > 0;
		    }
	    }catch(NullPointerException e){
	    	Log.e("LOCATION: ","Location provider failed");
	    }
	    // A failed service lookup leaves the manager null, and the failure that follows is caught
	    // above, so the method reports no providers.
	    return false;
	}
	public boolean startLocating(Context context, long timeout, float distance, LocationCallback _callback){
		boolean result = false;
		callback = _callback;
		if(locationManager == null)
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			
		if (locationManager != null){
	        // If this check throws, the flag keeps the value left by an earlier call, which is
	        // false on the first call.
	        try { gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); }
	        catch (SecurityException ex) { Log.e("LOCATION: ","gps security error"); }
	        catch (IllegalArgumentException ex) { Log.e("LOCATION: ","gps manager error"); }
	        
	        try { networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); }
	        catch (SecurityException ex) { Log.e("LOCATION: ","net security error"); }
	        catch (IllegalArgumentException ex) { Log.e("LOCATION: ","net manager error"); }
	        
	        // don't start listeners if no provider is available
	        if(gpsEnabled || networkEnabled){
	        	if(gpsEnabled)
	        		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, timeout, distance, gpsListener);
	        	if(networkEnabled)
	        		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, timeout, distance, networkListener);
	        	//wait 20 secs max to get a fix; a wait still pending is replaced
	        	if(timeoutTimer != null)
	        		timeoutTimer.cancel();
		        timeoutTimer = new Timer();
		        timeoutTask = new LocationTimeoutTask(this);
		        timeoutTimer.schedule(timeoutTask, 20000);
		        result = true;
	        }
		}
		return result;
	}
	/**
	 * Stops both listeners and the pending timeout, so no further location is reported.
	 */
	public void stopLocating(){
		if(timeoutTimer != null)
			timeoutTimer.cancel();
		if(locationManager != null){
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
		}
	}
}
