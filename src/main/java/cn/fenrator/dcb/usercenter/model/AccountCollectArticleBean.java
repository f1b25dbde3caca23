/*
 * Response model whose data is a list of collected articles, each with an id, title, type, collect
 * date and open URL plus two flags for the screen.
 */
package cn.fenrator.dcb.usercenter.model;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles the user collected; edit and select are kept on the screen only.
 */
public class AccountCollectArticleBean extends BaseResponse<List<AccountCollectArticleBean.DataBean>> {

    public AccountCollectArticleBean() {
        // Starts with an empty list so code reading data before a parse fills it gets an empty
        // list rather than null.
        setData(new ArrayList<DataBean>());
    }

    public static class DataBean {

        private String id = "";
        private String title = "";
        private String type = "";
        private String collectDate = "";
        private String openUrl = "";
        /**
         * transient keeps serializers that honour it from writing or reading these flags, so each
         * parsed item starts with both false.
         */
        private transient boolean edit;
        private transient boolean select;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getCollectDate() {
            return collectDate;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public boolean isEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
