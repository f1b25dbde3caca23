/*
 * Holds a district code plus start and end times as longs that default to 0; it does not extend
 * BaseResp, and nothing checks that start precedes end.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

public class GrabAdvertRespV3 {

    private String districtCode = "";
    private long startTime;
    private long endTime;

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
