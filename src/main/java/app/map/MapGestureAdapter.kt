/*
 * Gives an empty AMapGestureListener that subclasses extend to learn when a user's gesture has
 * ended. onDown sets a flag, and the next onMapStable clears it and calls onGestureFinished.
 */
package app.map

import com.amap.api.maps.model.AMapGestureListener

open class MapGestureAdapter : AMapGestureListener {
    private var touched = false
    override fun onDoubleTap(p0: Float, p1: Float) {}
    override fun onFling(p0: Float, p1: Float) {}
    override fun onLongPress(p0: Float, p1: Float) {}
    override fun onScroll(p0: Float, p1: Float) {}
    override fun onDown(p0: Float, p1: Float) {
        touched = true
    }

    /**
     * If the map settles after a programmatic move with no touch, the callback does not fire.
     */
    override fun onMapStable() {
        if (touched) {
            touched = false
            onGestureFinished()
        }
    }

    override fun onSingleTap(p0: Float, p1: Float) {}
    override fun onUp(p0: Float, p1: Float) {}

    /**
     * 手势结束
     */
    open fun onGestureFinished() {

    }
}
