/*
 * Wraps a list of nearby districts, which starts as an empty list, so getNears returns a list
 * until setNears replaces it.
 */
package cn.fenrator.dcb.common.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边行政区域列表信息
 */
public class NearsDistrictInfo {
    private List<DistrictInfo> nears = new ArrayList<>();

    public List<DistrictInfo> getNears() {
        return nears;
    }

    public void setNears(List<DistrictInfo> nears) {
        this.nears = nears;
    }

}
