// Stand-in for the AMap SDK: GeocodeResult, the answer type of an address-to-point search (never made here).
package com.amap.api.services.geocoder;

/** The answer of an address-to-point search; this stand-in runs no such search. */
public class GeocodeResult {
}
