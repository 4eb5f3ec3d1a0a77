/*
 * A plain holder of a city's numeric id, its name and its adcode, the adcode being kept as a
 * String.
 */
package module.bean;

public class CityBean {

    private int id;
    private String adcode;
    private String name;

    public int getId() {
        return id;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setName(String name) {
        this.name = name;
    }
}
