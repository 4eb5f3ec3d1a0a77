// Stand-in for AMap's AMapLocationClient (the AMap location SDK needs a device). It reports the fix
// set by system properties, on the main thread: amap.lat and amap.lng (degrees; unset, every report is
// a failure, error code 12), amap.city, amap.adcode, amap.district, amap.poi, amap.aoi (place names,
// "" when unset). Once-only options report one fix; otherwise one every interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(fix());
            if (!option.isOnceLocation()) handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation fix() {
        AMapLocation location = new AMapLocation("lbs");
        String lat = System.getProperty("amap.lat"), lng = System.getProperty("amap.lng");
        if (lat == null || lng == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            return location;
        }
        location.setLatitude(Double.parseDouble(lat));
        location.setLongitude(Double.parseDouble(lng));
        location.setCity(System.getProperty("amap.city", ""));
        location.setAdCode(System.getProperty("amap.adcode", ""));
        location.setDistrict(System.getProperty("amap.district", ""));
        location.setPoiName(System.getProperty("amap.poi", ""));
        location.setAoiName(System.getProperty("amap.aoi", ""));
        return location;
    }
}
