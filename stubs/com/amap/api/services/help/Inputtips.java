// Stand-in for the AMap search SDK's Inputtips (com.amap.api.services.help), a client of the vendor's
// suggestion server: the keyword is looked up with Android's Geocoder (under Robolectric,
// ShadowGeocoder), one tip per place found (kept to the query's city when it is limited to it). When
// the Geocoder finds nothing, the one tip is the keyword itself in the query's city, placed at the
// device's newest known position (no position when none is known). The list reaches the listener
// on the main looper with code 1000, or null and another code when the Geocoder fails.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_FAILED = 1804;
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> list, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Geocoder(context).getFromLocationName(query.keyword, MAX_TIPS, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<Tip> tips = toTips(addresses);
                handler.post(() -> deliver(tips, CODE_SUCCESS));
            }

            @Override
            public void onError(String errorMessage) {
                handler.post(() -> deliver(null, CODE_FAILED));
            }
        });
    }

    private void deliver(List<Tip> tips, int code) {
        if (listener != null) {
            listener.onGetInputtips(tips, code);
        }
    }

    private List<Tip> toTips(List<Address> addresses) {
        List<Tip> tips = new ArrayList<>();
        for (Address a : addresses) {
            String city = a.getLocality() == null ? "" : a.getLocality();
            if (query.cityLimit && !query.city.isEmpty() && !city.contains(query.city)) {
                continue;
            }
            String name = a.getFeatureName() == null ? query.keyword : a.getFeatureName();
            String district = join(a.getAdminArea(), a.getLocality(), a.getSubLocality());
            String address = a.getThoroughfare() != null ? a.getThoroughfare() : a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
            LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
            tips.add(new Tip(name, district, address, point));
        }
        if (tips.isEmpty()) {
            tips.add(new Tip(query.keyword, query.city, "", devicePosition()));
        }
        return tips;
    }

    private LatLonPoint devicePosition() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location known = manager.getLastKnownLocation(provider);
            if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                newest = known;
            }
        }
        return newest == null ? null : new LatLonPoint(newest.getLatitude(), newest.getLongitude());
    }

    private static String join(String... parts) {
        StringBuilder out = new StringBuilder();
        String last = null;
        for (String part : parts) {
            if (part != null && !part.equals(last)) {
                out.append(part);
            }
            last = part;
        }
        return out.toString();
    }
}
