/*
 * Holds the decoded response of a recommended-service call: a status code, a message and a data
 * section carrying one list of services. Each service has a name, an icon and a separate target
 * address for each client platform. All reference fields start non-null, and getters return the
 * stored objects directly, so edits made through them change this response.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class RecommendServiceResp extends BaseResp {

    /**
     * Starts as an empty DataBean, so getData().getRecommendServiceList() is an empty list on a
     * fresh instance. Calling setData(null) removes that guarantee.
     */
    private DataBean data = new DataBean();
    private String msg = "";
    private int status;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        private List<RecommendServiceListBean> recommendServiceList = new ArrayList<>();

        public List<RecommendServiceListBean> getRecommendServiceList() {
            return recommendServiceList;
        }

        public void setRecommendServiceList(List<RecommendServiceListBean> recommendServiceList) {
            this.recommendServiceList = recommendServiceList;
        }

        /**
         * Keeps one target per platform in androidTargetUrl, iosTargetUrl and wxAppTargetUrl, and
         * leaves the choice between them to the caller. Each starts as an empty string when not
         * set.
         */
        public static class RecommendServiceListBean {

            private String androidTargetUrl = "";
            private String icon = "";
            private String iosTargetUrl = "";
            private String name = "";
            private String wxAppTargetUrl = "";

            public String getAndroidTargetUrl() {
                return androidTargetUrl;
            }

            public void setAndroidTargetUrl(String androidTargetUrl) {
                this.androidTargetUrl = androidTargetUrl;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIosTargetUrl() {
                return iosTargetUrl;
            }

            public void setIosTargetUrl(String iosTargetUrl) {
                this.iosTargetUrl = iosTargetUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWxAppTargetUrl() {
                return wxAppTargetUrl;
            }

            public void setWxAppTargetUrl(String wxAppTargetUrl) {
                this.wxAppTargetUrl = wxAppTargetUrl;
            }

        }
    }
}
