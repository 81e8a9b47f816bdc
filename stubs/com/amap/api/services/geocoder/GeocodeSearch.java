// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder), a client of the
// vendor's geocoding server: a point is turned into an address by Android's Geocoder (under
// Robolectric, ShadowGeocoder) and the answer reaches the listener on the main looper with code
// 1000 (success), or with no result and another code when the Geocoder fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    static final int CODE_SUCCESS = 1000;
    static final int CODE_FAILED = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            RegeocodeResult result;
            int code;
            try {
                List<Address> found = new Geocoder(context)
                        .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                Address first = found == null || found.isEmpty() ? null : found.get(0);
                result = new RegeocodeResult(query, new RegeocodeAddress(query.point, first));
                code = CODE_SUCCESS;
            } catch (IOException e) {
                result = null;
                code = CODE_FAILED;
            }
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        });
    }
}
