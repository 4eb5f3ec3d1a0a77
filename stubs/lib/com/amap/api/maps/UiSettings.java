// Stand-in for AMap's UiSettings (the AMap SDK is not served by any registry): the map's controls;
// the stand-in map draws no controls, it keeps the setting.
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
