/*
 * Describes the data of a platform-list response: DataBean wraps the list, and each entry is one
 * platform record with text fields and a follow flag. Fields start as empty strings, an empty list
 * and false, so an object whose setters are never called reads as empty rather than null.
 */
package cn.fenrator.dcb.dynamic.vo;

import cn.fenrator.dcb.common.vo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class OrgPlatformListResp extends BaseResponse<OrgPlatformListResp.DataBean> {

    public static class DataBean {

        /**
         * Starts empty, so getPlatformList returns null only after setPlatformList is given null.
         */
        private List<PlatformListBean> platformList = new ArrayList<>();

        public List<PlatformListBean> getPlatformList() {
            return platformList;
        }

        public void setPlatformList(List<PlatformListBean> platformList) {
            this.platformList = platformList;
        }

        public static class PlatformListBean {

            /**
             * Each string starts empty; a setter given null makes its getter return null.
             */
            private String id = "";
            private String platformName = "";
            private String info = "";
            private String contact = "";
            private String icon = "";
            /**
             * Defaults to false until set.
             */
            private boolean follow;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPlatformName() {
                return platformName;
            }

            public void setPlatformName(String platformName) {
                this.platformName = platformName;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public boolean isFollow() {
                return follow;
            }

            public void setFollow(boolean follow) {
                this.follow = follow;
            }
        }
    }
}
