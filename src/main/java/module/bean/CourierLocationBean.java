/*
 * Holds a rider's position as lat and lon doubles together with rider_order_status, an int whose
 * values are not read here.
 */
package module.bean;

public class CourierLocationBean {

    private int rider_order_status;
    private double lat;
    private double lon;

    public int getRider_order_status() {
        return rider_order_status;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setRider_order_status(int rider_order_status) {
        this.rider_order_status = rider_order_status;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
