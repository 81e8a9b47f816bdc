// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location): a device position with
// its address, or an error code when no position could be read (0 = a real position).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    /** The app holds neither location permission. */
    static final int ERROR_NO_PERMISSION = 12;
    /** No provider knows a position yet. */
    static final int ERROR_NO_POSITION = 13;

    private final int errorCode;
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";

    AMapLocation(Location location) {
        super(location);
        this.errorCode = 0;
    }

    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    /**
     * Takes the address fields the platform's Geocoder knows; the area and city codes come from
     * the address's extras ("adcode", "citycode") when the geocoder gives them, else stay empty.
     */
    void setAddress(Address a) {
        province = a.getAdminArea() == null ? "" : a.getAdminArea();
        city = a.getLocality() == null ? "" : a.getLocality();
        district = a.getSubLocality() == null ? "" : a.getSubLocality();
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        if (a.getExtras() != null) {
            adCode = a.getExtras().getString("adcode", "");
            cityCode = a.getExtras().getString("citycode", "");
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }
}
