/*
 * Response model for one page of favourites: data holds a page whose content list carries items
 * with icon, title, breif and targetUrl strings. Only the innermost item holds values; the outer
 * layers exist to nest them.
 */
package cn.fenrator.dcb.usercenter.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's favourites.
 */
public class FavourateRespV3 extends BaseResponse<FavourateRespV3.DataBean> {

    public static class DataBean {

        /**
         * Has no default, so page is null until set and callers must check it before reading
         * content.
         */
        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public static class PageBean {

            /**
             * Starts as an empty list, so a page with no items reports size 0.
             */
            private List<ContentBean> content = new ArrayList<>();

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public static class ContentBean {

                /**
                 * Each string starts empty, so unset fields read as "" rather than null.
                 */
                private String icon = "";
                private String title = "";
                private String breif = "";
                private String targetUrl = "";

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getBreif() {
                    return breif;
                }

                public void setBreif(String breif) {
                    this.breif = breif;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }

                public void setTargetUrl(String targetUrl) {
                    this.targetUrl = targetUrl;
                }
            }
        }
    }
}
