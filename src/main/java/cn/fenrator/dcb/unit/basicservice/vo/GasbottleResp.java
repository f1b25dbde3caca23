/*
 * Holds a status, a message and a data object whose list holds goods entries, each with a goods
 * code, spec, icon, unit price, a count and a menupos value; the count is the only numeric field.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class GasbottleResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until setData is called; check it before getGoodses.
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

        /**
         * Starts empty; setGoodses stores the caller's list by reference.
         */
        private List<GoodsesBean> goodses = new ArrayList<>();

        public List<GoodsesBean> getGoodses() {
            return goodses;
        }

        public void setGoodses(List<GoodsesBean> goodses) {
            this.goodses = goodses;
        }

        public static class GoodsesBean {

            private String goodsCode = "";
            private String spec = "";
            private String icon = "";
            /**
             * The unit price is text while the count is an int, so a total such as price "2.50"
             * times count 4 needs new BigDecimal("2.50").multiply(BigDecimal.valueOf(4)), giving
             * 10.00, and the empty default throws NumberFormatException when parsed.
             */
            private String unitPrice = "";
            /**
             * 0 until setGoodsnum is called; no lower or upper bound is enforced here.
             */
            private int goodsnum;
            /**
             * A string, empty by default, with no format checked here.
             */
            private String menupos = "";

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(String unitPrice) {
                this.unitPrice = unitPrice;
            }

            public int getGoodsnum() {
                return goodsnum;
            }

            public void setGoodsnum(int goodsnum) {
                this.goodsnum = goodsnum;
            }

            public String getMenupos() {
                return menupos;
            }

            public void setMenupos(String menupos) {
                this.menupos = menupos;
            }
        }
    }
}
