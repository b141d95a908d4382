/*
 * Checks both ways of building a PlacesAddress: from a Place's address components parsed with
 * Gson, and from a comma-separated formatted address. The expected values show the rules: the
 * street number and the route join into the street, and an address lacking a route or locality is
 * incomplete.
 */
package com.galvaren.android.util.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class PlacesAddressTest {
    /**
     * Gson matches JSON keys to Place's field names, so the key must be address_components.
     * fromJson parses leniently, which accepts the unquoted keys and single quotes used here.
     */
    private static Place place(String json) {
        return new Gson().fromJson(json, Place.class);
    }

    @Test
    public void addressComesFromItsComponents() {
        PlacesAddress address = new PlacesAddress(place("{address_components: ["
                + "{long_name: '12', types: ['street_number']}, {long_name: 'High Street', types: ['route']},"
                + "{long_name: 'Millbrook', types: ['locality', 'political']}, {long_name: 'United Kingdom', types: ['country']}]}")
                .address_components);
        assertTrue(address.isComplete());
        assertEquals("12 High Street", address.street);
        assertEquals("Millbrook", address.locality);
        assertEquals("United Kingdom", address.country);

        // Without a route, the street stays null even though a street number is present.
        address = new PlacesAddress(place("{address_components: [{long_name: '12', types: ['street_number']},"
                + "{long_name: 'United Kingdom', types: ['country']}]}").address_components);
        assertFalse(address.isComplete());
        assertEquals(null, address.street);
    }

    @Test
    public void addressComesFromTheFormattedAddress() {
        // The first part becomes the street and the last the country, and the parts in between
        // join into the locality with their comma: Millbrook and London give "Millbrook, London".
        PlacesAddress address = new PlacesAddress("3 Station Road, Millbrook, London, United Kingdom");
        assertEquals("3 Station Road", address.street);
        assertEquals("Millbrook, London", address.locality);
        assertEquals("United Kingdom", address.country);
        // Two parts leave no locality, so the address is incomplete.
        assertFalse(new PlacesAddress("3 Station Road, United Kingdom").isComplete());
    }
}
