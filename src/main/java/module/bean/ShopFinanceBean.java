/*
 * Groups a shop's finance summary: an int has_inpour, the month and year of the first inpour, and
 * totals for income, orders and withdrawable balance. The two static nested classes are plain
 * holders. Nothing here ties has_inpour to whether first_inpour is null.
 */
package module.bean;

public class ShopFinanceBean {

    private FirstInpourBean first_inpour;
    /**
     * An int flag; its values are not defined here.
     */
    private int has_inpour;
    private TotalInfoBean total_info;

    public FirstInpourBean getFirst_inpour() {
        return first_inpour;
    }

    public int getHas_inpour() {
        return has_inpour;
    }

    public TotalInfoBean getTotal_info() {
        return total_info;
    }

    public void setFirst_inpour(FirstInpourBean first_inpour) {
        this.first_inpour = first_inpour;
    }

    public void setHas_inpour(int has_inpour) {
        this.has_inpour = has_inpour;
    }

    public void setTotal_info(TotalInfoBean total_info) {
        this.total_info = total_info;
    }

    public static class FirstInpourBean {

        /**
         * month and year are plain ints with no range check; both read 0 until set.
         */
        private int month;
        private int year;

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }

    public static class TotalInfoBean {

        /**
         * Each total is stored as given, and none is derived from the others.
         */
        private double can_withdrawal;
        private double total_income;
        private int total_order;

        public double getCan_withdrawal() {
            return can_withdrawal;
        }

        public double getTotal_income() {
            return total_income;
        }

        public int getTotal_order() {
            return total_order;
        }

        public void setCan_withdrawal(double can_withdrawal) {
            this.can_withdrawal = can_withdrawal;
        }

        public void setTotal_income(double total_income) {
            this.total_income = total_income;
        }

        public void setTotal_order(int total_order) {
            this.total_order = total_order;
        }
    }
}
