/*
 * Turns place search results into tappable map markers. The constructor builds one overlay item
 * per place and calls populate, after which the base class reads the items through createItem.
 * Tapping a marker fills the shared popup with the place's title and snippet and places it at the
 * top or bottom of the map, depending on where the marker sits. Tapping anywhere else hides the
 * popup. With no results, the overlay has no items and no popup.
 */
package com.galvaren.android.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.galvaren.android.util.LocationHelper;
import com.galvaren.android.util.places.Place;
import com.galvaren.android.util.places.PlaceResults;
import com.galvaren.android.util.places.PlacesOverlayItem;

import java.util.ArrayList;
import java.util.List;

public final class PlacesOverlay extends ItemizedOverlay<PlacesOverlayItem> {
    private final List<PlacesOverlayItem> items;
    private final Drawable marker;
    private final PlacePopup popup;
    private final Context context;
    private final PlaceSelectListener listener;
    private final MapView mapView;
    
    
    public PlacesOverlay( Context context, MapView mapView, Drawable marker, PlaceResults results, PlaceSelectListener newListener) {
        super(marker);
 
        this.marker = marker;
        this.mapView = mapView;
        this.context = context;
        items = new ArrayList<PlacesOverlayItem>();
        this.listener = newListener;
        if (results != null) {
        	// A popup is created only when results exist; without results the popup field stays
        	// null.
        	popup = new PlacePopup(this.context, this.mapView, listener);
        	for (Place place: results.results) {
        		GeoPoint point = LocationHelper.toGeoPoint(place.geometry.location.lat, place.geometry.location.lng);
        		items.add(new PlacesOverlayItem(point, place.name, place.vicinity, place.reference));
        	}
        } else {
        	popup = null;
        }
        // populate must come after the item list is filled, because it asks createItem for every
        // index below size.
        populate();
     }
 
    @Override
    protected final PlacesOverlayItem createItem(int i) {
        return items.get(i);
    }
 
    
    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
 
        // Anchors the marker drawable at its bottom centre, so the pin's tip sits on the geo
        // point.
        boundCenterBottom(marker);
    }
 
    @Override
    protected final boolean onTap(int index) {
    	PlacesOverlayItem item = getItem(index);
    	
        GeoPoint point = item.getPoint();
        // Converts the marker's geo point to screen pixels so that its vertical position can be
        // compared with the map height.
        Point pos = mapView.getProjection().toPixels(point, null);

        // Worked example for an 800 px tall map: a marker at y=500 gives 1000 > 800, so the popup
        // goes to the top. At y=300 it gives 600, so the popup goes to the bottom.
        if (popup != null){ 
        	View popupView = popup.getView(); 
        	((TextView) popupView.findViewById(R.id.place_name)).setText(item.displayTitle()); 
        	((TextView) popupView.findViewById(R.id.place_vicinity)).setText(item.displaySnippet());
        	// Show popup at the top of the map if the marker is in the lower half
        	popup.show( pos.y * 2 > mapView.getHeight(), item); 
        } 
        // Returning true tells the base overlay that the marker tap was handled.
        return true; 
    }
 
      
    @Override
    public final boolean onTap(GeoPoint point, MapView mapView) {
    	// The base onTap returns false when the tap hit no marker, and in that case the popup is
    	// hidden. This method reports every tap as handled.
    	if (!super.onTap(point, mapView)) { 
    		popup.hide();
    	}
    	return true;
    }
    
    /**
     * populate uses this count, and so does the search task when it checks whether any places were
     * found.
     */
    public final int size() {
    	return items.size();
    }
}
