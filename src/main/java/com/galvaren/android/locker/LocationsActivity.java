package com.galvaren.android.locker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.galvaren.android.util.LocationHelper;
import com.galvaren.android.util.places.PlaceResults;

/**
 * This activity is in charge of creating the view with locations for specific
 * type of establishment that is nearby the user's current location.
 * 
 */
public class LocationsActivity extends MapActivity {
	/** This is prepended to the introductory string when writing to the log. */
	static String logTag = "LOCATIONS: ";

	/**
	 * Static, so every instance shares it and the most recent onCreate decides which adapter it
	 * holds, until onDestroy clears it.
	 */
	static PlaceSelectListener locationCallback;
	MapView mapView;
	Drawable marker;
	MapController mapController;
	Location lastLocation;
	PlaceResults placeResults;
	String placeName;

	// The places search radius preference, read when the activity resumes.
	int searchRadius;

	private LocationHelper locationHelper;
	// This displays a spinning plate while the places are being mapped.
	ProgressDialog progressDialog;

	// The set of markers that can put over the map view.
	PlacesOverlay placeOverlay;
	private MyLocationOverlay myLocationOverlay;

	/**
	 * Start the details activity for the selected place.
	 */
	static void showDetails(LocationsActivity activity, String name, String reference) {
		// Nothing is started when the place has no reference.
		if (reference != null) {
			// The action string must match the one DetailsActivity.onCreate checks, otherwise that
			// activity gets no name or reference.
			Intent intent = new Intent("CARD_LOCKER_VIEW_PLACE_DETAILS");
			intent.setClass(activity, DetailsActivity.class);
			// The class and package settings limit the intent to this app's own details activity.
			intent.setPackage(activity.getPackageName());
			intent.putExtra("NAME", name);
			intent.putExtra("REFERENCE", reference);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity.getBaseContext(), "Details activity not found",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the name of the place type and we're ready to go.
		Intent intent = getIntent();
		// placeName stays null unless the intent carries this action.
		if (intent.getAction().equals("CARD_LOCKER_PLACE_LOCATE")) {
			placeName = intent.getStringExtra("NAME");
		}
		setContentView(R.layout.locate);
		locationHelper = new LocationHelper();
		locationHelper.startLocating(
				this, 
				getResources().getInteger(R.integer.default_location_update_time), 
				getResources().getInteger(R.integer.default_location_update_distance),
				new LocationUpdateListener(this));

		locationCallback = new PlaceSelectAdapter(this);
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		// The starting zoom comes from the map zoom preference, or from the resource default when
		// that preference is unset.
		mapController.setZoom(Preferences.getMapZoom(this));
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocationOverlay);               
	          
        marker = getResources().getDrawable(R.drawable.location_marker);         
        // A drawable's bounds start empty; setting them to the intrinsic size makes the marker
        // draw at its natural size.
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Locating ends with the screen, and the shared callback no longer holds it.
		locationHelper.stopLocating();
		locationCallback = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Turned off while paused and back on in onResume, so location tracking runs only while
		// the map is in front.
		myLocationOverlay.disableMyLocation();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// This is tied to the my location overlay.
		myLocationOverlay.enableMyLocation();
		
		// Reread on every resume, so a radius changed in the preferences screen takes effect when
		// the user comes back.
		searchRadius = Preferences.getSearchRadius(this);
		// The dialog is created only on the first resume; later resumes keep the existing one.
		if(progressDialog == null) {
			progressDialog = ProgressDialog.show(this, 
					null, placeName + ": Mapping");
		}
	}
}
