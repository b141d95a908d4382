/*
 * Gson fills it from the JSON that PlacesClass.fetchDetails reads.
 */
package com.galvaren.android.util.places;

/**
 * The answer to a details request: its status and the place with its details.
 */
public final class DetailResult {
	public String status;
	public Place result;
}
