/* Stand-in for AMap's forward-geocoding result: only the listener's type; the app runs no forward geocoding. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
