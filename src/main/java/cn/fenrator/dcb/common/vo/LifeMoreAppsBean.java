/*
 * Groups five service sections, each a ServiceBean, with sortIndex, a list of strings. Each
 * section is its own field and is null until set. The list starts empty and is non-null unless
 * replaced with null.
 */
package cn.fenrator.dcb.common.vo;

import java.util.ArrayList;
import java.util.List;

public class LifeMoreAppsBean {

    /**
     * Holds plain strings; nothing in this class links them to the five section fields.
     */
    private List<String> sortIndex = new ArrayList<>();
    private ServiceBean lifeService;
    private ServiceBean visitService;
    private ServiceBean travelService;
    private ServiceBean shopService;
    private ServiceBean bankService;

    public List<String> getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(List<String> sortIndex) {
        this.sortIndex = sortIndex;
    }

    public ServiceBean getLifeService() {
        return lifeService;
    }

    public void setLifeService(ServiceBean lifeService) {
        this.lifeService = lifeService;
    }

    public ServiceBean getVisitService() {
        return visitService;
    }

    public void setVisitService(ServiceBean visitService) {
        this.visitService = visitService;
    }

    public ServiceBean getTravelService() {
        return travelService;
    }

    public void setTravelService(ServiceBean travelService) {
        this.travelService = travelService;
    }

    public ServiceBean getShopService() {
        return shopService;
    }

    public void setShopService(ServiceBean shopService) {
        this.shopService = shopService;
    }

    public ServiceBean getBankService() {
        return bankService;
    }

    public void setBankService(ServiceBean bankService) {
        this.bankService = bankService;
    }
}
