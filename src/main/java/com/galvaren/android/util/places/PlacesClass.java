/*
 * Builds a nearby-search or details query, appends the key and sends a GET to the base address.
 * Gson then turns the JSON reply into PlaceResults or DetailResult. Both properties are read on
 * every request, so a change takes effect from the next call.
 */
package com.galvaren.android.util.places;

import android.location.Location;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the Places web service. Its address and key are settings: the system properties
 * places.url and places.key.
 */
public final class PlacesClass {
	/**
	 * Used when places.url is unset; queries are appended directly, so any base address must end
	 * with a slash.
	 */
	static final String SERVICE_URL = "https://maps.googleapis.com/maps/api/place/";

	/**
	 * Searches the places named like name within radius metres of location.
	 */
	public static PlaceResults searchPlaces(String name, Location location, int radius) throws IOException {
		// Radius 1000, a location at 51.5,-0.12 and name Acme give
		// nearbysearch/json?radius=1000&location=51.5,-0.12&name=Acme.
		StringBuilder query = new StringBuilder("nearbysearch/json?radius=").append(radius);
		// Without a location the service answers INVALID_REQUEST.
		if (location != null) {
			query.append("&location=").append(location.getLatitude()).append(',').append(location.getLongitude());
		}
		if (name != null) {
			query.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
		}
		return request(query, PlaceResults.class);
	}

	/**
	 * Fetches the details of the place that a search result's reference names.
	 */
	public static DetailResult fetchDetails(String reference) throws IOException {
		return request(new StringBuilder("details/json?reference=").append(URLEncoder.encode(reference, "UTF-8")), DetailResult.class);
	}

	private static <T> T request(StringBuilder query, Class<T> type) throws IOException {
		String key = System.getProperty("places.key");
		if (key != null) {
			query.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
		}
		URL url = new URL(System.getProperty("places.url", SERVICE_URL) + query);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// getInputStream throws IOException for an HTTP error status; the exception passes to the
		// caller after disconnect has run.
		try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			return new Gson().fromJson(reader, type);
		} finally {
			connection.disconnect();
		}
	}
}
