// Stand-in for AMap's Marker (the AMap SDK is not served by any registry): a marker on the map, made
// from the options as they were when it was added; setPosition moves it and redraws the map.
package com.amap.api.maps.model;

public class Marker {
    private final String title;
    private final Runnable redraw;
    private LatLng position;

    public Marker(MarkerOptions options, Runnable redraw) {
        position = options.getPosition();
        title = options.getTitle();
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public String getTitle() {
        return title;
    }
}
