/*
 * Wraps a list of PublishInfo items.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import java.util.ArrayList;
import java.util.List;

public class PublishInfoList {
    private List<PublishInfo> newsList;

    /**
     * Starts with an empty list, so getNewsList is non-null until a setter passes null.
     */
    public PublishInfoList() {
        newsList = new ArrayList<>();
    }

    public List<PublishInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<PublishInfo> newsList) {
        this.newsList = newsList;
    }
}
