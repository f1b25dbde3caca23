/*
 * Response holder for unread offline messages: a BaseResp subclass with its own status, message
 * and data, where DataBean carries a list of entries, each with a title, a body, a creation time
 * and a read flag.
 */
package cn.fenrator.dcb.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageListResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until set, so check it before calling getUnReadOfflineMessages.
     */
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
         * Starts as an empty ArrayList, so an unset list iterates as empty;
         * setUnReadOfflineMessages replaces the reference and can put null back.
         */
        private List<UnReadOfflineMessagesBean> unReadOfflineMessages = new ArrayList<>();

        /**
         * Returns the live list, so callers that add or remove entries change this object.
         */
        public List<UnReadOfflineMessagesBean> getUnReadOfflineMessages() {
            return unReadOfflineMessages;
        }

        public void setUnReadOfflineMessages(List<UnReadOfflineMessagesBean> unReadOfflineMessages) {
            this.unReadOfflineMessages = unReadOfflineMessages;
        }

        public static class UnReadOfflineMessagesBean {

            private String title = "";
            private String body = "";
            private long createTime;
            /**
             * The getter is isHasRead because the boolean is-prefix is applied to the field name
             * hasRead as it stands.
             */
            private boolean hasRead;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public boolean isHasRead() {
                return hasRead;
            }

            public void setHasRead(boolean hasRead) {
                this.hasRead = hasRead;
            }
        }
    }
}
