// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the address
// of a point, as Android's Geocoder gives it, the area and city codes from the address's extras
// ("adcode", "citycode"). Fields the Geocoder does not give are empty; with no address the
// formatted address is the point's coordinates.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeAddress {
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String formatAddress;

    RegeocodeAddress(LatLonPoint point, Address a) {
        formatAddress = String.format(Locale.US, "%.6f,%.6f", point.getLatitude(), point.getLongitude());
        if (a == null) {
            return;
        }
        province = a.getAdminArea() == null ? "" : a.getAdminArea();
        city = a.getLocality() == null ? "" : a.getLocality();
        district = a.getSubLocality() == null ? "" : a.getSubLocality();
        if (a.getMaxAddressLineIndex() >= 0) {
            formatAddress = a.getAddressLine(0);
        }
        if (a.getExtras() != null) {
            adCode = a.getExtras().getString("adcode", "");
            cityCode = a.getExtras().getString("citycode", "");
        }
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

    public String getFormatAddress() {
        return formatAddress;
    }
}
