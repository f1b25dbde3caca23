/*
 * Response holder whose DataBean payload is a list of MessageListBean entries, each describing one
 * message with eleven fields: nine strings and two longs. status starts at 0, msg empty and data
 * null, so callers must check getData before reaching the list. Once a DataBean exists, its list
 * and every string inside an entry start empty rather than null. The two longs start at 0, which a
 * reader cannot tell apart from a value explicitly set to 0.
 */
package cn.fenrator.dcb.common.vo.dynamicvo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class DynamicListResp extends BaseResp {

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
         * getMessageList returns this live list, so callers can add or remove entries in place;
         * setMessageList may replace it with any list, including null.
         */
        private List<MessageListBean> messageList = new ArrayList<>();

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<MessageListBean> messageList) {
            this.messageList = messageList;
        }

        /**
         * One message: title and content strings, icon and image references, a platform id, a
         * showType string, and a target title paired with its androidTargetUrl.
         */
        public static class MessageListBean {

            private String androidTargetUrl = "";
            private String contentStr = "";
            private String contentTitle = "";
            private String icon = "";
            private String image = "";
            private String messageTitle = "";
            /**
             * orderClosedTime is a plain long with no unit or range check here; 0 is both its
             * default and a value a setter could store.
             */
            private long orderClosedTime;
            private String platformId = "";
            /**
             * sendTime is also a bare long; nothing in this class sorts messages by it, so the
             * list keeps whatever order it was given.
             */
            private long sendTime;
            /**
             * showType is free text, not an enum, so any string, including an empty one, is
             * accepted.
             */
            private String showType = "";
            private String targetTitle = "";

            public String getAndroidTargetUrl() {
                return androidTargetUrl;
            }

            public void setAndroidTargetUrl(String androidTargetUrl) {
                this.androidTargetUrl = androidTargetUrl;
            }

            public String getContentStr() {
                return contentStr;
            }

            public void setContentStr(String contentStr) {
                this.contentStr = contentStr;
            }

            public String getContentTitle() {
                return contentTitle;
            }

            public void setContentTitle(String contentTitle) {
                this.contentTitle = contentTitle;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public void setMessageTitle(String messageTitle) {
                this.messageTitle = messageTitle;
            }

            public long getOrderClosedTime() {
                return orderClosedTime;
            }

            public void setOrderClosedTime(long orderClosedTime) {
                this.orderClosedTime = orderClosedTime;
            }

            public String getPlatformId() {
                return platformId;
            }

            public void setPlatformId(String platformId) {
                this.platformId = platformId;
            }

            public long getSendTime() {
                return sendTime;
            }

            public void setSendTime(long sendTime) {
                this.sendTime = sendTime;
            }

            public String getShowType() {
                return showType;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }

            public String getTargetTitle() {
                return targetTitle;
            }

            public void setTargetTitle(String targetTitle) {
                this.targetTitle = targetTitle;
            }
        }
    }
}
