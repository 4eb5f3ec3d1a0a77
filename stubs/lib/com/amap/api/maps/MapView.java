// Stand-in for AMap's MapView (the AMap SDK is not served by any registry; its map renders natively):
// a plain view that draws a solid background with the markers as dots (and their titles), and turns
// touches into AMap gestures: drag pans, double tap zooms in, and the gesture listener hears each.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * A plain view takes the place of AMap's map here: it paints a flat background and each marker as
 * a red dot with its title, ignoring any marker icon, where AMap's MapView renders map tiles and
 * draws each marker's icon.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE6, 0xEB, 0xE0));
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (map.gestureListener != null) map.gestureListener.onDown(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (map.gestureListener != null) map.gestureListener.onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                map.zoomBy(1f);
                if (map.gestureListener != null) map.gestureListener.onDoubleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                map.scrollBy(dx, dy);
                if (map.gestureListener != null) map.gestureListener.onScroll(dx, dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling only reaches the listener; the camera does not glide on as AMap's map
                // does.
                if (map.gestureListener != null) map.gestureListener.onFling(vx, vy);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (map.gestureListener != null) map.gestureListener.onLongPress(e.getX(), e.getY());
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("amap.lat")) {
            map.moveTo(new CameraPosition(new LatLng(state.getDouble("amap.lat"), state.getDouble("amap.lng")),
                    state.getFloat("amap.zoom"), 0f, 0f));
        }
    }

    public void onSaveInstanceState(Bundle state) {
        CameraPosition camera = map.getCameraPosition();
        state.putDouble("amap.lat", camera.target.latitude);
        state.putDouble("amap.lng", camera.target.longitude);
        state.putFloat("amap.zoom", camera.zoom);
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas AMap's MapView pauses map rendering in onPause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        // Only removes the markers, whereas AMap's onDestroy releases the whole map.
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (map.gestureListener != null) map.gestureListener.onUp(event.getX(), event.getY());
            map.stable();
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMapScreenMarkers()) {
            float[] xy = map.toScreen(marker.getPosition());
            paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
            canvas.drawCircle(xy[0], xy[1], radius, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), xy[0] + radius * 1.5f, xy[1] + radius / 2, paint);
            }
        }
    }
}
