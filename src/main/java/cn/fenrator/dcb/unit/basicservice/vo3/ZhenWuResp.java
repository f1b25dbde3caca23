/*
 * Response model for a flat list of linked items: data wraps a result list of ResultBean, each
 * holding an item name, a link URL and an icon source. The status defaults to 0, msg and every
 * item string to an empty string, and the result list to an empty ArrayList; data is null until
 * set.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class ZhenWuResp extends BaseResp {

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

        /**
         * Starts empty, so a loop over it before any items are set runs zero times; setResult may
         * still replace it with null.
         */
        private List<ResultBean> result = new ArrayList<>();

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {

            private String itemName = "";
            private String linkUrl = "";
            private String sourceIcon = "";

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getSourceIcon() {
                return sourceIcon;
            }

            public void setSourceIcon(String sourceIcon) {
                this.sourceIcon = sourceIcon;
            }
        }
    }
}
