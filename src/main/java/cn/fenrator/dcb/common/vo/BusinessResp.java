/*
 * Response for a business services listing: a status, a message, and a DataBean that holds a
 * service tree, a page object and support contact details. Each service can hold child services in
 * its nodes list, so a full walk has to recurse. A service may also carry an open status with a
 * message. Lists start as empty ArrayLists and strings as empty strings, so unset values read as
 * empty rather than null. The nested beans page, support and openStatus stay null until they are
 * set.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class BusinessResp extends BaseResp {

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

    /**
     * Top-level payload. services is non-null unless a setter passes null, while page and support
     * are null when they are absent.
     */
    public static class DataBean {

        private List<ServicesBean> services = new ArrayList<>();
        private PageBean page;
        private SupportBean support;

        public List<ServicesBean> getServices() {
            return services;
        }

        public void setServices(List<ServicesBean> services) {
            this.services = services;
        }

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public SupportBean getSupport() {
            return support;
        }

        public void setSupport(SupportBean support) {
            this.support = support;
        }

        /**
         * Declares no fields, so it holds no page values.
         */
        public static class PageBean {
        }

        /**
         * Support contact: a telephone string and a description, both empty by default.
         */
        public static class SupportBean {

            private String tel = "";
            private String desc = "";

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * Holds a type, an icon and a name as strings. No field in DataBean is declared with this
         * type.
         */
        public static class IconsBean {

            private String type = "";
            private String icon = "";
            private String name = "";

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class ServicesBean {

            private String name = "";
            private String icon = "";
            private String uri = "";
            /**
             * Child services of the same type, so services form a tree of any depth; an empty list
             * means the service has no children.
             */
            private List<ServicesBean> nodes = new ArrayList<>();
            /**
             * Null when it was never set, so it must be checked before reading its flag or
             * message.
             */
            private OpenStatusBean openStatus;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUri() {
                return uri;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public List<ServicesBean> getNodes() {
                return nodes;
            }

            public void setNodes(List<ServicesBean> nodes) {
                this.nodes = nodes;
            }

            public OpenStatusBean getOpenStatus() {
                return openStatus;
            }

            public void setOpenStatus(OpenStatusBean openStatus) {
                this.openStatus = openStatus;
            }

            public static class OpenStatusBean {

                private String msg = "";
                /**
                 * A primitive, so an unset open flag reads as false.
                 */
                private boolean isOpen;

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }

                /**
                 * The accessor pair is isIsOpen and setIsOpen, built on the field name isOpen.
                 */
                public boolean isIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(boolean isOpen) {
                    this.isOpen = isOpen;
                }
            }
        }
    }
}
