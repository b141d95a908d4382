/*
 * Turns a place's address into street, locality and country, either from typed address components
 * or from a comma-separated formatted address. Any part that the input lacks stays null, and
 * isComplete then reports the address as incomplete.
 */
package com.galvaren.android.util.places;

import java.util.Arrays;
import java.util.List;

/**
 * A place's address as the three lines of the address card: street, locality and country.
 */
public final class PlacesAddress {
	public String street;
	public String locality;
	public String country;

	/**
	 * Builds the address from the service's address components.
	 */
	public PlacesAddress(List<Place.AddressComponent> components) {
		String number = null;
		String route = null;
		if (components != null) {
			// A later component of a type replaces an earlier one, and a component with several of
			// these types counts only for the first one matched below.
			for (Place.AddressComponent component : components) {
				List<String> types = component.types;
				if (types == null) {
					continue;
				}
				if (types.contains("street_number")) {
					number = component.long_name;
				} else if (types.contains("route")) {
					route = component.long_name;
				} else if (types.contains("locality")) {
					locality = component.long_name;
				} else if (types.contains("country")) {
					country = component.long_name;
				}
			}
		}
		// A street number without a route is no street.
		if (route != null) {
			// Number 12 and route High Street give 12 High Street.
			street = number == null ? route : number + " " + route;
		}
	}

	/**
	 * Builds the address from the formatted address: its first part is the street, its last the
	 * country and the parts between them the locality.
	 */
	public PlacesAddress(String formattedAddress) {
		if (formattedAddress != null) {
			// Spaces around commas are dropped, so "12 High Street , Millbrook, United Kingdom"
			// gives street 12 High Street, locality Millbrook and country United Kingdom.
			String[] parts = formattedAddress.split("\\s*,\\s*");
			street = parts[0];
			if (parts.length > 1) {
				country = parts[parts.length - 1];
			}
			if (parts.length > 2) {
				// With four parts the middle two are joined again, so a locality of Millbrook,
				// Kent stays whole.
				locality = String.join(", ", Arrays.asList(parts).subList(1, parts.length - 1));
			}
		}
	}

	/**
	 * Tells whether the street, the locality and the country are all known.
	 */
	public boolean isComplete() {
		return street != null && locality != null && country != null;
	}
}
