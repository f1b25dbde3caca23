/*
 * Holds a goods-list reply: an int status, a message and a DataBean listing GoodsListBean entries.
 * Each entry has an id, a name, a picture URL, a price, an int goodsnum and a menupos string. data
 * starts null, the list and every string start non-null, and goodsnum starts at 0.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WaterBotttleResp extends BaseResp {

    private int status;
    private String msg = "";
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

        private List<GoodsListBean> goodsList = new ArrayList<>();

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public static class GoodsListBean {

            /**
             * id is a String, so it is compared with equals, and "" is the unset value.
             */
            private String id = "";
            private String name = "";
            private String picUrl = "";
            /**
             * price is a string, so arithmetic needs parsing: "6.50" becomes 6.50 only after
             * conversion, and "" fails.
             */
            private String price = "";
            /**
             * goodsnum is a primitive int starting at 0, so an absent value and a real 0 read the
             * same. Unlike price, it needs no parsing for arithmetic.
             */
            private int goodsnum;
            private String menupos = "";

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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
