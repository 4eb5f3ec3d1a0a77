/*
 * Holds an inpour amount and an inpour order count, each stored as given through getters and
 * setters. Both read zero until set.
 */
package module.bean;

public class ShopIncomeBean {

    private double inpour_amount;
    private int inpour_order;

    public double getInpour_amount() {
        return inpour_amount;
    }

    public int getInpour_order() {
        return inpour_order;
    }

    public void setInpour_amount(double inpour_amount) {
        this.inpour_amount = inpour_amount;
    }

    public void setInpour_order(int inpour_order) {
        this.inpour_order = inpour_order;
    }
}
