// Stand-in for AMap's MyLocationStyle (the AMap SDK is not served by any registry): it keeps the type
// of the my-location layer; the stand-in map draws no such layer.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
