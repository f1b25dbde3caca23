/*
 * Holds a status, a message and a data object carrying carrier and province text plus a list of
 * items; every item field, including availability, price and quantity, is a string, so callers
 * parse or compare the text themselves.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class FlowPriceResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until setData is called; check it before reading carrier, province or items.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String carrier = "";
        private String province = "";
        /**
         * Starts empty and is replaced by reference through setItems.
         */
        private List<ItemsBean> items = new ArrayList<>();

        public String getCarrier() {
            return carrier;
        }

        public void setCarrier(String carrier) {
            this.carrier = carrier;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {

            private String flow = "";
            /**
             * A string rather than a boolean, so availability must be tested by comparing text;
             * its default is an empty string.
             */
            private String isAvailable = "";
            /**
             * Price and quantity are text; parsing the empty default with Integer.parseInt or new
             * BigDecimal throws NumberFormatException, so callers check for empty first.
             */
            private String price = "";
            private String quantity = "";

            public String getFlow() {
                return flow;
            }

            public void setFlow(String flow) {
                this.flow = flow;
            }

            public String getIsAvailable() {
                return isAvailable;
            }

            public void setIsAvailable(String isAvailable) {
                this.isAvailable = isAvailable;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }
        }
    }
}
