/*
 * Response for an update check: a status, a message, and a DataBean whose latestVersion describes
 * the newest release. LatestVersionBean carries a title, a download URL, a version code, two flags
 * and a list of change lines, where each line is a single message string. latestVersion is null
 * until it is set, while the strings and the list start empty.
 */
package cn.fenrator.dcb.common.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class CheckUpdateResp extends BaseResp {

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
         * Null when it was never set, so it must be checked before reading any release field.
         */
        private LatestVersionBean latestVersion;

        public LatestVersionBean getLatestVersion() {
            return latestVersion;
        }

        public void setLatestVersion(LatestVersionBean latestVersion) {
            this.latestVersion = latestVersion;
        }

        public static class LatestVersionBean {

            private String msgTitle = "";
            private String downUrl = "";
            /**
             * An int that defaults to 0 when absent, the same type that DeviceUtil.getVersionCode
             * returns for the installed package.
             */
            private int versionCode;
            /**
             * Both flags here are primitives, so a missing value reads as false.
             */
            private boolean noChoice;
            private boolean silentAlarm;
            /**
             * Starts as an empty list, so iterating needs no null check unless
             * setUpdateContentItems is given null.
             */
            private List<UpdateContentItemsBean> updateContentItems = new ArrayList<>();

            public String getMsgTitle() {
                return msgTitle;
            }

            public void setMsgTitle(String msgTitle) {
                this.msgTitle = msgTitle;
            }

            public String getDownUrl() {
                return downUrl;
            }

            public void setDownUrl(String downUrl) {
                this.downUrl = downUrl;
            }

            public int getVersionCode() {
                return versionCode;
            }

            public void setVersionCode(int versionCode) {
                this.versionCode = versionCode;
            }

            public boolean isNoChoice() {
                return noChoice;
            }

            public void setNoChoice(boolean noChoice) {
                this.noChoice = noChoice;
            }

            public boolean isSilentAlarm() {
                return silentAlarm;
            }

            public void setSilentAlarm(boolean silentAlarm) {
                this.silentAlarm = silentAlarm;
            }

            public List<UpdateContentItemsBean> getUpdateContentItems() {
                return updateContentItems;
            }

            public void setUpdateContentItems(List<UpdateContentItemsBean> updateContentItems) {
                this.updateContentItems = updateContentItems;
            }

            /**
             * One line of change text per entry, empty by default.
             */
            public static class UpdateContentItemsBean {

                private String msg = "";

                public String getMsg() {
                    return msg;
                }

                public void setMsg(String msg) {
                    this.msg = msg;
                }
            }
        }
    }
}
