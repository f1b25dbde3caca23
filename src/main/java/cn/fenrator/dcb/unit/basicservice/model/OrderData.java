/*
 * Holds an order record as an untyped Gson JsonElement next to a list of statistic entries, each
 * of which holds a month string.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class OrderData {

    /**
     * Kept as a raw JsonElement, so its shape is not checked here. Null until set.
     */
    private JsonElement record;
    private List<StatisticBean> statistic = new ArrayList<>();

    public JsonElement getRecord() {
        return record;
    }

    public void setRecord(JsonElement record) {
        this.record = record;
    }

    public List<StatisticBean> getStatistic() {
        return statistic;
    }

    public void setStatistic(List<StatisticBean> statistic) {
        this.statistic = statistic;
    }

    public static class StatisticBean {

        private String month = "";

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
