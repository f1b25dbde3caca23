/*
 * Holds five ServiceBean lists and a sortIndex list of strings. The constructor starts every list
 * empty, so getters return non-null lists until a setter replaces one. Setters keep the reference
 * passed in, null included. Getters hand back the live list, so changes a caller makes to it show
 * up in the bean.
 */
package cn.fenrator.dcb.common.vo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConfigBean {
    private List<ServiceBean> basicInfo;
    private List<ServiceBean> dynamicInfo;
    private List<ServiceBean> newServices;
    private List<ServiceBean> myLicence;
    private List<ServiceBean> news;
    private List<String> sortIndex;

    /**
     * sortIndex starts as a LinkedList and the others as ArrayLists, but any setter may swap in
     * another List type.
     */
    public ConfigBean() {
        basicInfo = new ArrayList<>();
        dynamicInfo = new ArrayList<>();
        newServices = new ArrayList<>();
        myLicence = new ArrayList<>();
        news = new ArrayList<>();
        sortIndex = new LinkedList<>();
    }

    public List<String> getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(List<String> sortIndex) {
        this.sortIndex = sortIndex;
    }

    public List<ServiceBean> getMyLicence() {
        return myLicence;
    }

    public void setMyLicence(List<ServiceBean> myLicence) {
        this.myLicence = myLicence;
    }

    public List<ServiceBean> getNewServices() {
        return newServices;
    }

    public void setNewServices(List<ServiceBean> newServices) {
        this.newServices = newServices;
    }

    public List<ServiceBean> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<ServiceBean> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public List<ServiceBean> getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(List<ServiceBean> dynamicInfo) {
        this.dynamicInfo = dynamicInfo;
    }

    public List<ServiceBean> getNews() {
        return news;
    }

    public void setNews(List<ServiceBean> news) {
        this.news = news;
    }
}
