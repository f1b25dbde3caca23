/*
 * Models a response carrying a default text and a list of apps, each app a name and a uri, inside
 * the shared status, msg and data envelope. All Strings start as "" and the apps list as an empty
 * ArrayList; only data starts null.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class InterstedResp extends BaseResp {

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

        private String defaultText = "";
        /**
         * getApps hands back this same list, not a copy, so callers that modify it change the
         * bean; setApps may store null here.
         */
        private List<AppsBean> apps = new ArrayList<>();

        public String getDefaultText() {
            return defaultText;
        }

        public void setDefaultText(String defaultText) {
            this.defaultText = defaultText;
        }

        public List<AppsBean> getApps() {
            return apps;
        }

        public void setApps(List<AppsBean> apps) {
            this.apps = apps;
        }

        public static class AppsBean {

            private String name = "";
            /**
             * uri is a plain String; nothing here parses or validates it.
             */
            private String uri = "";

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }
        }
    }
}
