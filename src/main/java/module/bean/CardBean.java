/*
 * Holds one bank card record and converts it to and from JSON text with fastjson: toObject builds
 * a new instance from a string, and toJSONString writes the current instance back out. In between,
 * state lives only in the private fields, which the getters and setters expose unchanged.
 */
package module.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class CardBean {

    private int id;
    private String bank_name;
    private String card_cut;
    private String truename;
    private String created_at;
    private int bank_id;
    private String bank_icon;

    /**
     * The anonymous TypeReference subclass records CardBean as the target type; for this
     * non-generic class that gives the same result as passing CardBean.class.
     */
    public static CardBean toObject(String json){
        return JSON.parseObject(json, new TypeReference<CardBean>(){});
    }

    public String getBank_icon() {
        return bank_icon;
    }

    public int getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_cut() {
        return card_cut;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getTruename() {
        return truename;
    }

    public void setBank_icon(String bank_icon) {
        this.bank_icon = bank_icon;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setCard_cut(String card_cut) {
        this.card_cut = card_cut;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }


    public String toJSONString() {
        return JSON.toJSONString(this);
    }
}
