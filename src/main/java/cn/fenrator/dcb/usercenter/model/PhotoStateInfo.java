/*
 * Holds a photo's review state: its picture and id, an integer status, a polling flag, per-item
 * check results and a list of failure reasons. Strings start empty, lists start as empty
 * ArrayLists, photoStatus starts at 0 and isPolling at false. Two accessor pairs,
 * isIsPolling/setIsPolling and isPolling/setPolling, read and write the same isPolling field, so a
 * value set through either pair is seen by both getters.
 */
package cn.fenrator.dcb.usercenter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :照片审核状态信息
 */
public class PhotoStateInfo implements Serializable {
    private String photoPicId = "";
    private String photoPic = "";
    /**
     * Starts at 0; the meaning of each status number is not defined in this class.
     */
    private int photoStatus;
    private boolean isPolling;
    private List<CheckResultListBean> checkResultList = new ArrayList<>();
    private List<String> checkFailedReasonList = new ArrayList<>();

    public String getPhotoPic() {
        return photoPic;
    }

    public void setPhotoPic(String photoPic) {
        this.photoPic = photoPic;
    }

    /**
     * Same field as isPolling(); the doubled accessor names let either naming style reach it.
     */
    public boolean isIsPolling() {
        return isPolling;
    }

    public void setIsPolling(boolean polling) {
        isPolling = polling;
    }

    public String getPhotoPicId() {
        return photoPicId;
    }

    public void setPhotoPicId(String photoPicId) {
        this.photoPicId = photoPicId;
    }

    public int getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(int photoStatus) {
        this.photoStatus = photoStatus;
    }

    public boolean isPolling() {
        return isPolling;
    }

    public void setPolling(boolean polling) {
        isPolling = polling;
    }

    public List<String> getCheckFailedReasonList() {
        return checkFailedReasonList;
    }

    public void setCheckFailedReasonList(List<String> checkFailedReasonList) {
        this.checkFailedReasonList = checkFailedReasonList;
    }

    public List<CheckResultListBean> getCheckResultList() {
        return checkResultList;
    }

    public void setCheckResultList(List<CheckResultListBean> checkResultList) {
        this.checkResultList = checkResultList;
    }

    /**
     * One check result: a numeric status starting at 0 with a description and title that start
     * empty.
     */
    public static class CheckResultListBean {

        private int status;
        private String statusDesc = "";
        private String title = "";

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
