package com.galvaren.android.locker;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galvaren.android.util.places.PlacesClass;

final class PlacesSearchTask extends AsyncTask<Void, Void, Void> 
{
	/** Parent activity. */
	final LocationsActivity activity;

	/** Default to pass parent activity. */
	PlacesSearchTask(LocationsActivity locationsActivity) {
		activity = locationsActivity;
	}

	/**
	 * Searches places near the last location.
	 * Stores results and the built overlay on the parent activity.
	 */
	private Void runSearch() {
	    try 
	    { 
	    	// The search radius is in metres. On an exception placeResults stays null.
	    	activity.placeResults = PlacesClass.searchPlaces(activity.placeName, activity.lastLocation, activity.searchRadius); 
	    } 
	    catch (Exception e)  
	    { 
	     // Log error  
	    	Log.e(LocationsActivity.logTag, "There was an search error", e);  
	    	e.printStackTrace();
	    }
	    // The overlay is built even after a failed search; with null results it has no items and
	    // no popup.
	    activity.placeOverlay = new PlacesOverlay(
	    		activity.getBaseContext(), 
	    		activity.mapView,  
	    		activity.marker, 
	    		activity.placeResults, 
	    		LocationsActivity.locationCallback);
	    return null;
	}
	
	
    @Override
    public final Void doInBackground(Void... v) {
        return runSearch();
    }
    
	@Override
	public final void onPostExecute(Void v) {
		TextView alert = (TextView)activity.findViewById(R.id.map_alert);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// Markers are added only when there are items; otherwise the alert shows why.
		if (activity.placeOverlay != null && activity.placeOverlay.size() > 0) { 
			activity.mapView.getOverlays().add(activity.placeOverlay);
    		alert.setVisibility(View.GONE);
	    } else {
			String message;
			if (activity.placeResults != null) {
		        // A null placeResults means the search threw, so the status is unknown.
		        if (activity.placeResults.status.equals("ZERO_RESULTS")) { 
		        	// 0 results found 
		        	message = "No locations within "+activity.searchRadius+"m"+" radius"; 
		        } else {
	   	        	// Other Google Places error 
		        	message = "Search failed: "+activity.placeResults.status; 
	  	        }
		    } else {
			    // Connection or thread error 
        		message = "Status: UNKNOWN ERROR"; 
		    }
			alert.setText(message);
			alert.setVisibility(View.VISIBLE);
	    }
		// Forces the map to redraw with the added or removed overlay.
		activity.mapView.invalidate();
	}

	@Override
	public final void onPreExecute() {  
		// The old overlay and results are cleared before searching, so a failed search never
		// leaves stale markers.
		if (activity.placeOverlay != null) {
			activity.mapView.getOverlays().remove(activity.placeOverlay);
			activity.mapView.invalidate();
			activity.placeOverlay = null;
		}
		activity.placeResults = null;
	}
}
