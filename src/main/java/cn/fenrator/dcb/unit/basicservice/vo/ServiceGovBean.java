/*
 * Models a three-level place tree and, unlike the reply classes, does not extend BaseResp.
 * ServiceGovBean itself holds nothing, GuizhouMapBean holds a list of CitiesBean, and each
 * CitiesBean holds its name, code and simpleName plus a list of DistrictsBean with the same three
 * strings. Every string and list starts non-null, so walking getCities() and then getDistricts()
 * needs no null checks unless a setter was given null.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import java.util.ArrayList;
import java.util.List;

public class ServiceGovBean {

    public static class GuizhouMapBean {

        /**
         * A tree of 2 cities with 3 districts each gives getCities().size() == 2, and
         * getDistricts().size() == 3 on each city. Setters keep the passed list itself, not a
         * copy.
         */
        private List<CitiesBean> cities = new ArrayList<>();

        public List<CitiesBean> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        public static class CitiesBean {

            private String name = "";
            private String code = "";
            private String simpleName = "";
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

            public String getSimpleName() {
                return simpleName;
            }

            public void setSimpleName(String simpleName) {
                this.simpleName = simpleName;
            }

            public List<DistrictsBean> getDistricts() {
                return districts;
            }

            public void setDistricts(List<DistrictsBean> districts) {
                this.districts = districts;
            }

            /**
             * This class is static nested, so a DistrictsBean carries no link to its city, and
             * code that needs the parent must keep it alongside.
             */
            public static class DistrictsBean {

                private String name = "";
                private String code = "";
                private String simpleName = "";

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

                public String getSimpleName() {
                    return simpleName;
                }

                public void setSimpleName(String simpleName) {
                    this.simpleName = simpleName;
                }
            }
        }
    }
}
