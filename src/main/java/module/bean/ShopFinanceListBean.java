/*
 * Holds a list of inpour entries grouped by day, plus an overall list amount. Each entry has a
 * daily amount, date parts and a list of detail records. Amounts at every level are stored as
 * given: nothing sums details into daily_amount or days into total_list_amount.
 */
package module.bean;

import java.util.List;

public class ShopFinanceListBean {

    /**
     * Kept apart from the entries. With daily amounts of 10.0 and 5.5, this still reads whatever
     * was set, or 0.0 if never set, not 15.5.
     */
    private double total_list_amount;
    private List<InpoursBean> inpours;

    public List<InpoursBean> getInpours() {
        return inpours;
    }

    public double getTotal_list_amount() {
        return total_list_amount;
    }

    public void setInpours(List<InpoursBean> inpours) {
        this.inpours = inpours;
    }

    public void setTotal_list_amount(double total_list_amount) {
        this.total_list_amount = total_list_amount;
    }

    public static class InpoursBean {

        private double daily_amount;
        /**
         * day, day_week and month are plain ints with no range checks, and there is no year field.
         */
        private int day;
        private int day_week;
        private int month;
        private List<DetailsBean> details;

        public double getDaily_amount() {
            return daily_amount;
        }

        public int getDay() {
            return day;
        }

        public int getDay_week() {
            return day_week;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public int getMonth() {
            return month;
        }

        public void setDaily_amount(double daily_amount) {
            this.daily_amount = daily_amount;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setDay_week(int day_week) {
            this.day_week = day_week;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        /**
         * A static class nested two levels deep, so code outside refers to it as
         * ShopFinanceListBean.InpoursBean.DetailsBean.
         */
        public static class DetailsBean {

            private double amount;
            /**
             * The creation time is kept as a String and not parsed.
             */
            private String created_at;
            private int id;
            private String title;

            public double getAmount() {
                return amount;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
