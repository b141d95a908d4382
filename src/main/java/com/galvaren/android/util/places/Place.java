/*
 * Gson fills these public fields by JSON name, so renaming one breaks the mapping; members absent
 * from a reply stay null, or 0 for lat and lng.
 */
package com.galvaren.android.util.places;

import java.util.List;

/**
 * A place as the Places service describes it: a nearby search gives its name, vicinity, reference
 * and geometry, its details the rest. Field names are the service's JSON names.
 */
public final class Place {
	public String name;
	public String vicinity;
	public String reference;
	public Geometry geometry;
	public String icon;
	public List<AddressComponent> address_components;
	public String formatted_address;
	public String formatted_phone_number;
	public String url;
	public String website;

	/**
	 * Geometry and LatLng mirror the nested geometry.location object of the reply.
	 */
	public static final class Geometry {
		public LatLng location;
	}

	public static final class LatLng {
		public double lat;
		public double lng;
	}

	/** One part of the address, such as the route or the locality, named by its types. */
	public static final class AddressComponent {
		public String long_name;
		/**
		 * PlacesAddress skips a component whose types are null.
		 */
		public List<String> types;
	}
}
