/*
 * Carries a WeChat account binding record for a shop, including ids, profile name and avatar,
 * OAuth tokens and status codes, and converts it to and from JSON with fastjson. toObject builds
 * an instance from a JSON string by filling properties through the setters, and toJSONString
 * writes the current values back out through the getters, so a record can round-trip through text.
 */
package module.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class WxBindBean {
    private int id;
    private int shop_id;
    private String nickname;
    private String avatar;
    private String access_token;
    private String refresh_token;
    private String open_id;
    private String union_id;
    private int status;
    private int destroy_status;
    private String source;
    
    /**
     * The anonymous TypeReference subclass gives fastjson the target type; keys are matched to the
     * snake_case accessor names, such as setOpen_id for open_id, and keys absent from the JSON
     * leave fields at 0 or null.
     */
    public static WxBindBean toObject(String json) {
        return JSON.parseObject(json, new TypeReference<WxBindBean>() {});
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDestroy_status() {
        return destroy_status;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpen_id() {
        return open_id;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDestroy_status(int destroy_status) {
        this.destroy_status = destroy_status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    /**
     * Serializes through the getters, so every getter-backed field, tokens included, appears in
     * the output; under fastjson's default settings null strings are left out.
     */
    public String toJSONString() {
        String result = JSON.toJSONString(this);
        return result;
    }
}
