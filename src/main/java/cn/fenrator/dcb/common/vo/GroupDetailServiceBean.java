/*
 * Describes one service group: its name, a per-platform entry for opening the full news list, the
 * group's items and its latest news. Only groupName has a default (""). The two entry strings and
 * both lists stay null until set. Because the entry fields themselves start with "get", their
 * accessors are named getGet... and setGet....
 */
package cn.fenrator.dcb.common.vo;

import java.util.List;

public class GroupDetailServiceBean {
    private String groupName = "";
    /**
     * 新闻列表的安卓跳转入口
     */
    private String getAndroidGuideMoreList;
    /**
     * 新闻列表的IOS跳转入口
     */
    private String getIosGuideMoreList;
    /**
     * 分组具体窗口数据
     */
    private List<GovServiceItemDetailBean> groupItems;
    /**
     * 关于服务的最新新闻列表
     */
    private List<GroupDetailNewsBean> guideLsit;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGetAndroidGuideMoreList() {
        return getAndroidGuideMoreList;
    }

    public void setGetAndroidGuideMoreList(String getAndroidGuideMoreList) {
        this.getAndroidGuideMoreList = getAndroidGuideMoreList;
    }

    public String getGetIosGuideMoreList() {
        return getIosGuideMoreList;
    }

    public void setGetIosGuideMoreList(String getIosGuideMoreList) {
        this.getIosGuideMoreList = getIosGuideMoreList;
    }

    /**
     * Returns null when never set, unlike groupName, so callers must check before iterating; the
     * same holds for getGuideLsit.
     */
    public List<GovServiceItemDetailBean> getGroupItems() {
        return groupItems;
    }

    public void setGroupItems(List<GovServiceItemDetailBean> groupItems) {
        this.groupItems = groupItems;
    }

    public List<GroupDetailNewsBean> getGuideLsit() {
        return guideLsit;
    }

    public void setGuideLsit(List<GroupDetailNewsBean> guideLsit) {
        this.guideLsit = guideLsit;
    }
}
