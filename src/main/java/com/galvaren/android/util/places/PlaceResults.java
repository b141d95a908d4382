/*
 * Gson fills it from the JSON that PlacesClass.searchPlaces reads.
 */
package com.galvaren.android.util.places;

import java.util.List;

/**
 * The answer to a nearby search: its status (OK, ZERO_RESULTS or an error) and the places found.
 */
public final class PlaceResults {
	public String status;
	public List<Place> results;
}
