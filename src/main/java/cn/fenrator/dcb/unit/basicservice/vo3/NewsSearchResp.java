/*
 * Models a news search response in which the envelope's DataBean holds a result list. Each
 * ResultBean describes one item with a name, title, category name, header image, link URL, source
 * and source icon. Every item field is a String defaulting to "", so a missing value reads as
 * empty text, not null. data itself starts null and must be checked first.
 */
package cn.fenrator.dcb.unit.basicservice.vo3;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchResp extends BaseResp {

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
         * Empty by default, so a search with no hits reads as an empty list rather than null.
         * getResult returns this list itself, so edits made through it affect the bean.
         */
        private List<ResultBean> result = new ArrayList<>();

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        public static class ResultBean {

            private String name = "";
            private String title = "";
            private String categoryName = "";
            /**
             * headerImage, linkUrl and sourceIcon are held as raw Strings with no URL parsing or
             * checking here, so a malformed value passes through unchanged.
             */
            private String headerImage = "";
            private String linkUrl = "";
            private String source = "";
            private String sourceIcon = "";

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getHeaderImage() {
                return headerImage;
            }

            public void setHeaderImage(String headerImage) {
                this.headerImage = headerImage;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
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
