package module.bean;

import java.util.List;

/**
 * A shown text (key) with the value sent for it.
 */
public class KVBean {

    private String key;
    private String value;

    public KVBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The key of the first entry holding value, or null when none does.
     */
    public static String getKeyByValue(List<KVBean> list, String value) {
        for (KVBean bean : list) {
            if (bean.value.equals(value)) {
                return bean.key;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A picker shows the key.
     */
    @Override
    public String toString() {
        return key;
    }
}
