// Stand-in for the Baidu search SDK's reverse-geocoding result: the address of a place (null when
// the lookup failed).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
    private String address;

    public String getAddress() {
        return address;
    }
}
