// Stand-in for AMap's AMap (the AMap SDK is not served by any registry): the map model behind the
// stand-in MapView. It keeps the camera, the markers and the settings, moves the camera for the view's
// gestures (Web Mercator pixels) and tells the gesture listener, which hears onMapStable after every
// camera change, as AMap does.
package com.amap.api.maps;

import android.view.View;
import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // AMap's own start position
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    AMapGestureListener gestureListener;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setAMapGestureListener(AMapGestureListener listener) {
        gestureListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        moveTo(update.position);
        stable();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view::invalidate);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    void moveTo(CameraPosition position) {
        camera = position;
        view.invalidate();
    }

    void stable() {
        view.post(() -> {
            if (gestureListener != null) gestureListener.onMapStable();
        });
    }

    /** Size of the whole world in pixels at the camera's zoom. */
    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    /** Web Mercator pixel position of a point in a world of the given size. */
    private static double[] toWorld(LatLng p, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    /** Where a point shows on the view, the camera target being the view's centre. */
    float[] toScreen(LatLng p) {
        double size = worldSize();
        double[] w = toWorld(p, size), c = toWorld(camera.target, size);
        return new float[]{(float) (w[0] - c[0] + view.getWidth() / 2.0), (float) (w[1] - c[1] + view.getHeight() / 2.0)};
    }

    /** Moves the camera by a drag of (dx, dy) pixels. */
    void scrollBy(float dx, float dy) {
        double size = worldSize();
        double[] c = toWorld(camera.target, size);
        double x = (c[0] + dx) / size, y = (c[1] + dy) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        double lng = ((x * 360 - 180) % 360 + 540) % 360 - 180;
        moveTo(new CameraPosition(new LatLng(lat, lng), camera.zoom, camera.tilt, camera.bearing));
    }

    void zoomBy(float delta) {
        moveTo(new CameraPosition(camera.target, Math.max(3f, Math.min(20f, camera.zoom + delta)), camera.tilt, camera.bearing));
    }
}
