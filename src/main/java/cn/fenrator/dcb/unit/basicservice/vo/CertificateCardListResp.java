/*
 * Holds a status, a message and a list of card entries, each with an image string, a target string
 * for Android and a related flag; unlike the wrappers with a data object, the list sits directly
 * under data.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class CertificateCardListResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Starts empty, so getData returns a usable list until setData replaces it, possibly with
     * null.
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

        private String image = "";
        private String androidTargetUrl = "";
        /**
         * The flag defaults to false until setRelated(true) is called.
         */
        private boolean related;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getAndroidTargetUrl() {
            return androidTargetUrl;
        }

        public void setAndroidTargetUrl(String androidTargetUrl) {
            this.androidTargetUrl = androidTargetUrl;
        }

        public boolean isRelated() {
            return related;
        }

        public void setRelated(boolean related) {
            this.related = related;
        }
    }
}
