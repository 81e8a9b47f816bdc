// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder): the answer to an
// address-to-point search. This app only names it in its listener and never makes that search.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
