/*
 * Event object holding one DistrictInfo as its location, set by the constructor and replaceable
 * through the setter.
 */
package cn.fenrator.dcb.common.event;

import cn.fenrator.dcb.common.vo.DistrictInfo;

public class CityChangeEvent {
    public CityChangeEvent(DistrictInfo city) {
        this.location = city;
    }

    private DistrictInfo location;

    public DistrictInfo getLocation() {
        return location;
    }

    public void setLocation(DistrictInfo location) {
        this.location = location;
    }
}
