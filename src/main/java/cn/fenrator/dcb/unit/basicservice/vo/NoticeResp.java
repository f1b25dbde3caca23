/*
 * Holds a status, a message and a list of entries directly under data, each with an id, a title,
 * link tip text and a link URL, all strings.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class NoticeResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Starts empty rather than null, so iterating getData on a fresh object runs zero times;
     * setData stores whatever list it is given, null included.
     */
    private List<DataBean> data = new ArrayList<>();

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id = "";
        private String title = "";
        private String linkTip = "";
        /**
         * Link tip and link URL are independent strings; an entry may carry one while the other
         * stays empty, since nothing here checks them together.
         */
        private String linkUrl = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinkTip() {
            return linkTip;
        }

        public void setLinkTip(String linkTip) {
            this.linkTip = linkTip;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
