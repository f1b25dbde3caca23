/*
 * Holds the decoded response of a service-listing call: a status code and a message at the top,
 * and a data section with two lists. One list holds flat recommended entries; the other holds
 * groups, and each group carries its own item list. Every reference field starts non-null (an
 * empty string, an empty list or a placeholder Object), so a fresh instance can be walked from top
 * to bottom without null checks. Setters assign whatever they receive without checks, so passing
 * null removes that guarantee. Getters return the stored lists and nested objects themselves, so
 * changing them changes this response.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * V3服务中心
 */
public class QueryBusinessResp extends BaseResp {

    /**
     * A primitive that defaults to 0 when never set; this class stores it without interpreting it.
     */
    private int status;
    private String msg = "";
    /**
     * Starts as an empty DataBean, so getData().getAllApps() gives an empty list on a fresh
     * instance rather than failing.
     */
    private DataBean data = new DataBean();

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

    /**
     * Accepts null, after which getData() returns null and any call chained on it fails.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the two lists, which are stored and replaced independently; this class keeps no link
     * between an entry in one list and an entry in the other.
     */
    public static class DataBean {
        private List<AllAppsBean> allApps = new ArrayList<>();
        private List<RecommendAppsBean> recommendApps = new ArrayList<>();

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from it changes
         * this object.
         */
        public List<AllAppsBean> getAllApps() {
            return allApps;
        }

        public void setAllApps(List<AllAppsBean> allApps) {
            this.allApps = allApps;
        }

        public List<RecommendAppsBean> getRecommendApps() {
            return recommendApps;
        }

        public void setRecommendApps(List<RecommendAppsBean> recommendApps) {
            this.recommendApps = recommendApps;
        }

        /**
         * A flat entry in which every field except recommend is a String, including version codes,
         * timestamps and sort numbers. Comparing these as numbers needs parsing first: as text
         * "10" sorts before "9".
         */
        public static class RecommendAppsBean {
            private String id = "";
            private String recommendSortNo = "";
            private String name = "";
            private String normalIcon = "";
            private String pressedIcon = "";
            private String miniIcon = "";
            private String targetUrl = "";
            private String clientMaxVersionCode = "";
            private String clientMinVersionCode = "";
            private String label = "";
            /**
             * Kept as text here, while the matching field in AppItemsBean is a long, so moving a
             * value between the two needs Long.parseLong or String.valueOf.
             */
            private String startTimestamp = "";
            private String endTimestamp = "";
            private String labelStartTimestamp = "";
            private String labelEndTimestamp = "";
            private String sortNo = "";
            /**
             * A primitive boolean, so it reads false when never set rather than being absent.
             */
            private boolean recommend;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRecommendSortNo() {
                return recommendSortNo;
            }

            public void setRecommendSortNo(String recommendSortNo) {
                this.recommendSortNo = recommendSortNo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNormalIcon() {
                return normalIcon;
            }

            public void setNormalIcon(String normalIcon) {
                this.normalIcon = normalIcon;
            }

            public String getPressedIcon() {
                return pressedIcon;
            }

            public void setPressedIcon(String pressedIcon) {
                this.pressedIcon = pressedIcon;
            }

            public String getMiniIcon() {
                return miniIcon;
            }

            public void setMiniIcon(String miniIcon) {
                this.miniIcon = miniIcon;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public String getClientMaxVersionCode() {
                return clientMaxVersionCode;
            }

            public void setClientMaxVersionCode(String clientMaxVersionCode) {
                this.clientMaxVersionCode = clientMaxVersionCode;
            }

            public String getClientMinVersionCode() {
                return clientMinVersionCode;
            }

            public void setClientMinVersionCode(String clientMinVersionCode) {
                this.clientMinVersionCode = clientMinVersionCode;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getStartTimestamp() {
                return startTimestamp;
            }

            public void setStartTimestamp(String startTimestamp) {
                this.startTimestamp = startTimestamp;
            }

            public String getEndTimestamp() {
                return endTimestamp;
            }

            public void setEndTimestamp(String endTimestamp) {
                this.endTimestamp = endTimestamp;
            }

            public String getLabelStartTimestamp() {
                return labelStartTimestamp;
            }

            public void setLabelStartTimestamp(String labelStartTimestamp) {
                this.labelStartTimestamp = labelStartTimestamp;
            }

            public String getLabelEndTimestamp() {
                return labelEndTimestamp;
            }

            public void setLabelEndTimestamp(String labelEndTimestamp) {
                this.labelEndTimestamp = labelEndTimestamp;
            }

            public String getSortNo() {
                return sortNo;
            }

            public void setSortNo(String sortNo) {
                this.sortNo = sortNo;
            }

            public boolean isRecommend() {
                return recommend;
            }

            public void setRecommend(boolean recommend) {
                this.recommend = recommend;
            }
        }

        /**
         * A group entry made of an id, a name, a sort value of any type and the list of items the
         * group contains.
         */
        public static class AllAppsBean {
            private String id = "";
            private String name = "";
            /**
             * Declared as Object, so it can hold a String, a number or anything else. The default
             * is a bare placeholder Object, so code reading it should check its runtime type
             * before casting.
             */
            private Object sortNo = new Object();
            private List<AppItemsBean> appItems = new ArrayList<>();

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

            /**
             * Returns the placeholder Object until a value is set, so calling toString() on it
             * gives no usable sort key.
             */
            public Object getSortNo() {
                return sortNo;
            }

            public void setSortNo(Object sortNo) {
                this.sortNo = sortNo;
            }

            public List<AppItemsBean> getAppItems() {
                return appItems;
            }

            /**
             * Replaces the whole item list. Passing null makes getAppItems() return null instead
             * of an empty list.
             */
            public void setAppItems(List<AppItemsBean> appItems) {
                this.appItems = appItems;
            }

            /**
             * An item entry whose fields mirror RecommendAppsBean but with different types: the
             * version codes are int, the start and end timestamps are long, and several other
             * fields are untyped Object.
             */
            public static class AppItemsBean {
                private String id = "";
                private Object recommendSortNo = new Object();
                private String name = "";
                private String normalIcon = "";
                private String pressedIcon = "";
                private String miniIcon = "";
                private String targetUrl = "";
                /**
                 * Primitive ints default to 0, so an unset version bound cannot be told apart from
                 * an explicit 0.
                 */
                private int clientMaxVersionCode;
                private int clientMinVersionCode;
                private String label = "";
                /**
                 * A long, so values beyond the int limit of 2147483647 fit without overflow; an
                 * unset value reads as 0.
                 */
                private long startTimestamp;
                private long endTimestamp;
                /**
                 * Unlike startTimestamp and endTimestamp, these are Object. They start as a
                 * placeholder Object and hold whatever value is set.
                 */
                private Object labelStartTimestamp = new Object();
                private Object labelEndTimestamp = new Object();
                private Object sortNo = new Object();
                /**
                 * An Object here, whereas RecommendAppsBean.recommend is a boolean. Reading it as
                 * a flag needs an instanceof Boolean check before casting.
                 */
                private Object recommend = new Object();

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public Object getRecommendSortNo() {
                    return recommendSortNo;
                }

                public void setRecommendSortNo(Object recommendSortNo) {
                    this.recommendSortNo = recommendSortNo;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getNormalIcon() {
                    return normalIcon;
                }

                public void setNormalIcon(String normalIcon) {
                    this.normalIcon = normalIcon;
                }

                public String getPressedIcon() {
                    return pressedIcon;
                }

                public void setPressedIcon(String pressedIcon) {
                    this.pressedIcon = pressedIcon;
                }

                public String getMiniIcon() {
                    return miniIcon;
                }

                public void setMiniIcon(String miniIcon) {
                    this.miniIcon = miniIcon;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }

                public void setTargetUrl(String targetUrl) {
                    this.targetUrl = targetUrl;
                }

                public int getClientMaxVersionCode() {
                    return clientMaxVersionCode;
                }

                public void setClientMaxVersionCode(int clientMaxVersionCode) {
                    this.clientMaxVersionCode = clientMaxVersionCode;
                }

                public int getClientMinVersionCode() {
                    return clientMinVersionCode;
                }

                public void setClientMinVersionCode(int clientMinVersionCode) {
                    this.clientMinVersionCode = clientMinVersionCode;
                }

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public long getStartTimestamp() {
                    return startTimestamp;
                }

                public void setStartTimestamp(long startTimestamp) {
                    this.startTimestamp = startTimestamp;
                }

                public long getEndTimestamp() {
                    return endTimestamp;
                }

                public void setEndTimestamp(long endTimestamp) {
                    this.endTimestamp = endTimestamp;
                }

                public Object getLabelStartTimestamp() {
                    return labelStartTimestamp;
                }

                public void setLabelStartTimestamp(Object labelStartTimestamp) {
                    this.labelStartTimestamp = labelStartTimestamp;
                }

                public Object getLabelEndTimestamp() {
                    return labelEndTimestamp;
                }

                public void setLabelEndTimestamp(Object labelEndTimestamp) {
                    this.labelEndTimestamp = labelEndTimestamp;
                }

                public Object getSortNo() {
                    return sortNo;
                }

                public void setSortNo(Object sortNo) {
                    this.sortNo = sortNo;
                }

                public Object getRecommend() {
                    return recommend;
                }

                public void setRecommend(Object recommend) {
                    this.recommend = recommend;
                }
            }
        }
    }
}
