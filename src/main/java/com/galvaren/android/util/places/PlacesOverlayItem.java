/*
 * A map marker whose title and snippet are the name and vicinity given to the constructor. It also
 * keeps the place reference that fetchDetails needs to look the place up.
 */
package com.galvaren.android.util.places;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A place's marker on the map, holding the reference that its details are asked for by.
 */
public final class PlacesOverlayItem extends OverlayItem {
	private final String reference;

	public PlacesOverlayItem(GeoPoint point, String name, String vicinity, String reference) {
		super(point, name, vicinity);
		this.reference = reference;
	}

	public String displayTitle() {
		return getTitle();
	}

	public String displaySnippet() {
		return getSnippet();
	}

	public String getReference() {
		return reference;
	}
}
