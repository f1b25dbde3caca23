/*
 * Pairs a name with a data string, both empty by default. The data string is stored as given, with
 * no parsing here.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class ProvinceBean {

    private String name = "";
    private String data = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
