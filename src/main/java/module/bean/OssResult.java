/*
 * Carries a single Status string through one getter and setter pair.
 */
package module.bean;

public class OssResult {

    /**
     * The field name is capitalized. The setter's lowercase parameter is a separate identifier, so
     * the assignment needs no this.
     */
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
