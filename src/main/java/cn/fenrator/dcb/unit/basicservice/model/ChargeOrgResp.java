/*
 * Response holding a three-level tree of cities, each with districts, each with a list of Org
 * entries. Only the top level implements the picker library's IPickerViewData, so a city row is
 * labelled with its name. The lower levels are plain beans that callers walk themselves.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import cn.fenrator.dcb.common.model.BaseResp;
import cn.fenrator.dcb.unit.basicservice.model.Org;

import java.util.ArrayList;
import java.util.List;

public class ChargeOrgResp extends BaseResp {

    /**
     * Declared in this class even though it extends BaseResp. getStatus and getMsg here return
     * these fields, and status starts at 0.
     */
    private int status;
    private String msg = "";
    /**
     * Empty by default, so an unset list reads as no cities rather than null.
     */
    private List<DataBean> data = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements IPickerViewData {

        private String cityCode = "";
        private String cityName = "";
        private List<DistrictListBean> districtList = new ArrayList<>();

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Returns the city name as the label the picker shows for this row.
         */
        @Override
        public String getPickerViewText() {
            return cityName;
        }

        public List<DistrictListBean> getDistrictList() {
            return districtList;
        }

        public void setDistrictList(List<DistrictListBean> districtList) {
            this.districtList = districtList;
        }

        /**
         * Second level under a city. Its orgList is the third level and holds Org items.
         */
        public static class DistrictListBean {

            private String districtCode = "";
            private String districtName = "";
            private List<Org> orgList = new ArrayList<>();

            public String getDistrictCode() {
                return districtCode;
            }

            public void setDistrictCode(String districtCode) {
                this.districtCode = districtCode;
            }

            public String getDistrictName() {
                return districtName;
            }

            public void setDistrictName(String districtName) {
                this.districtName = districtName;
            }

            public List<Org> getOrgList() {
                return orgList;
            }

            public void setOrgList(List<Org> orgList) {
                this.orgList = orgList;
            }
        }
    }
}
