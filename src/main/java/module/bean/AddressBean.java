/*
 * Holds one address record (contact names, phone, coordinates, room, address text, avatar and a
 * selection flag) as plain mutable state. Each private field is read and written only through its
 * own getter and setter, with no validation, conversion or derived value, so what is stored is
 * exactly what comes back.
 */
package module.bean;

public class AddressBean {

    private int id;
    private String contacter;
    /**
     * Kept beside contacter as a separate string; nothing here derives one from the other, so each
     * must be set on its own.
     */
    private String contacter_show;
    private int sex;
    private String location;
    private String mobile;
    /**
     * lon and lat are independent doubles with no range check; an unset pair reads 0.0, 0.0, which
     * cannot be told apart from a real point there.
     */
    private double lon;
    private double lat;
    private String room_number;
    private String address;
    /**
     * An int, not a boolean, so any integer is accepted; an unset record reads 0.
     */
    private int is_selected;
    private String avatar;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContacter_show() {
        return contacter_show;
    }

    public int getId() {
        return id;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public double getLat() {
        return lat;
    }

    public String getLocation() {
        return location;
    }

    public double getLon() {
        return lon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRoom_number() {
        return room_number;
    }

    public int getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public void setContacter_show(String contacter_show) {
        this.contacter_show = contacter_show;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
