/*
 * Holds the parameters of one payment answer: six signing fields for one way of paying and a
 * single order string for the other. Each is a plain string with a getter and a setter. Whichever
 * fields the answer lacks simply stay null.
 */
package module.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters (partnerid ... sign) or the Alipay order string (alipay_response).
 */
public class PayBean {

    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a reserved word in Java, so the field is named packageValue and Gson maps the
     * JSON key package onto it; getPackage and setPackage keep the key's name.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;
    private String alipay_response;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getAlipay_response() {
        return alipay_response;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setPackage(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAlipay_response(String alipay_response) {
        this.alipay_response = alipay_response;
    }
}
