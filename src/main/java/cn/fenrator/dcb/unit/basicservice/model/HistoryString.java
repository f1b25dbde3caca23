/*
 * Response that adds a list of keyword entries to the fields inherited from BaseResp.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class HistoryString extends BaseResp {

    /**
     * Empty by default, so an unset list reads as no keywords.
     */
    private List<HistoryKeywordsBean> keywords = new ArrayList<>();

    public List<HistoryKeywordsBean> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<HistoryKeywordsBean> keywords) {
        this.keywords = keywords;
    }

    /**
     * Each keyword is wrapped in an object that holds only its name.
     */
    public static class HistoryKeywordsBean {

        private String name = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
