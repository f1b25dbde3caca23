/*
 * Response holder whose DataBean payload carries a router string, an ordered list of menu items
 * and a nested QaInfoBean holding one url. status starts at 0, msg empty and data null; inside
 * DataBean the string and the menu list start empty but qaInfo starts null, so a reader must check
 * both data and qaInfo before use.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class TopMenuListResp extends BaseResp {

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

        private String androidRouter = "";
        /**
         * getMenuItems returns this live list, so items added through it appear in the bean; their
         * order is whatever order the list holds.
         */
        private List<MenuItemsBean> menuItems = new ArrayList<>();
        private QaInfoBean qaInfo;

        public String getAndroidRouter() {
            return androidRouter;
        }

        public void setAndroidRouter(String androidRouter) {
            this.androidRouter = androidRouter;
        }

        public List<MenuItemsBean> getMenuItems() {
            return menuItems;
        }

        public void setMenuItems(List<MenuItemsBean> menuItems) {
            this.menuItems = menuItems;
        }

        public QaInfoBean getQaInfo() {
            return qaInfo;
        }

        public void setQaInfo(QaInfoBean qaInfo) {
            this.qaInfo = qaInfo;
        }

        /**
         * One menu entry: a title, an icon reference and an androidUrl target, all empty by
         * default.
         */
        public static class MenuItemsBean {

            private String title = "";
            private String icon = "";
            private String androidUrl = "";

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getAndroidUrl() {
                return androidUrl;
            }

            public void setAndroidUrl(String androidUrl) {
                this.androidUrl = androidUrl;
            }
        }

        /**
         * Holds a single url string, empty by default; the bean itself may be absent from
         * DataBean.
         */
        public static class QaInfoBean {

            private String url = "";

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
