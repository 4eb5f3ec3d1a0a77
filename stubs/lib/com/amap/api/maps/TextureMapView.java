// Stand-in for AMap's TextureMapView (the AMap SDK is not served by any registry): the same plain
// placeholder view as the stand-in MapView.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
