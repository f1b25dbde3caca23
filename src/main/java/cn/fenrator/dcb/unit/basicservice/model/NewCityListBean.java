/*
 * Three-level region tree for a picker. Each top-level entry has a name, a code and a list of
 * cities, each city has districts, and each district is a name and code pair. Only the top level
 * implements IPickerViewData. Every string defaults to empty and every list to an empty ArrayList.
 */
package cn.fenrator.dcb.unit.basicservice.model;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class NewCityListBean implements IPickerViewData {

    private String name = "";
    private String code = "";
    private List<CityListBean> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The picker label for this row is the name, not the code.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * Middle level, whose districts list is the third level.
     */
    public static class CityListBean {

        private String name = "";
        private String code = "";
        private List<DistrictsBean> districts = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<DistrictsBean> getDistricts() {
            return districts;
        }

        public void setDistricts(List<DistrictsBean> districts) {
            this.districts = districts;
        }

        /**
         * Leaf level, with no further children.
         */
        public static class DistrictsBean {

            private String name = "";
            private String code = "";

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
