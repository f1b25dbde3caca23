/*
 * Models a service-types response whose DataBean holds a page bean, a list of allApps groups, a
 * paymentSteward bean and a list of relativeApps. Each AllAppsBean wraps its own appItems list,
 * and PaymentStewardBean wraps a moreBusinessTypes list, so items sit two levels deep under both
 * allApps and paymentSteward. Lists start as empty ArrayLists and Strings as "", but page and
 * paymentSteward, like data, start null.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypesResp extends BaseResp {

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
         * page and paymentSteward have no default, so getPage and getPaymentSteward return null
         * until set; callers must check them before reading nested fields.
         */
        private PageBean page;
        /**
         * getAllApps and getRelativeApps return these lists themselves, not copies, so edits made
         * through the getters change this bean.
         */
        private List<AllAppsBean> allApps = new ArrayList<>();
        private PaymentStewardBean paymentSteward;
        private List<RelativeAppsBean> relativeApps = new ArrayList<>();

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public List<AllAppsBean> getAllApps() {
            return allApps;
        }

        public void setAllApps(List<AllAppsBean> allApps) {
            this.allApps = allApps;
        }

        public PaymentStewardBean getPaymentSteward() {
            return paymentSteward;
        }

        public void setPaymentSteward(PaymentStewardBean paymentSteward) {
            this.paymentSteward = paymentSteward;
        }

        public List<RelativeAppsBean> getRelativeApps() {
            return relativeApps;
        }

        public void setRelativeApps(List<RelativeAppsBean> relativeApps) {
            this.relativeApps = relativeApps;
        }

        public static class PageBean {

            /**
             * wzcc and ljjf are plain Strings defaulting to "".
             */
            private String wzcc = "";
            private String ljjf = "";

            public String getWzcc() {
                return wzcc;
            }

            public void setWzcc(String wzcc) {
                this.wzcc = wzcc;
            }

            public String getLjjf() {
                return ljjf;
            }

            public void setLjjf(String ljjf) {
                this.ljjf = ljjf;
            }
        }

        public static class AllAppsBean {

            /**
             * Each group keeps its own appItems list, so reading every item means iterating
             * allApps and then each group's appItems; an empty group yields no items.
             */
            private List<AppItemsBean> appItems = new ArrayList<>();

            public List<AppItemsBean> getAppItems() {
                return appItems;
            }

            public void setAppItems(List<AppItemsBean> appItems) {
                this.appItems = appItems;
            }

            public static class AppItemsBean {

                /**
                 * type, name and miniIcon are independent Strings. type is free text, not an enum,
                 * so no set of allowed values is enforced here.
                 */
                private String type = "";
                private String name = "";
                private String miniIcon = "";

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getMiniIcon() {
                    return miniIcon;
                }

                public void setMiniIcon(String miniIcon) {
                    this.miniIcon = miniIcon;
                }
            }
        }

        public static class PaymentStewardBean {

            /**
             * Like the other lists, it starts empty and is returned by reference, and
             * setMoreBusinessTypes may store null.
             */
            private List<MoreBusinessTypesBean> moreBusinessTypes = new ArrayList<>();

            public List<MoreBusinessTypesBean> getMoreBusinessTypes() {
                return moreBusinessTypes;
            }

            public void setMoreBusinessTypes(List<MoreBusinessTypesBean> moreBusinessTypes) {
                this.moreBusinessTypes = moreBusinessTypes;
            }

            public static class MoreBusinessTypesBean {

                private String name = "";
                private String image = "";
                /**
                 * image and targetUrl are raw Strings that nothing here parses or checks.
                 */
                private String targetUrl = "";

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }

                public void setTargetUrl(String targetUrl) {
                    this.targetUrl = targetUrl;
                }
            }
        }

        public static class ProfilesBean {
        }

        public static class TrafficBean {
        }

        /**
         * Holds only a type String, with no name or icon, unlike AppItemsBean.
         */
        public static class RelativeAppsBean {

            private String type = "";

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
