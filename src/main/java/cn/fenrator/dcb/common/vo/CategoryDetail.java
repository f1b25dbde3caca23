/*
 * A named category holding a list of StatusIconBean items. The name starts as an empty string and
 * the list starts empty. The class is Serializable, but serializing it only succeeds if the list
 * and its StatusIconBean entries are serializable too.
 */
package cn.fenrator.dcb.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryDetail implements Serializable {

    private String name = "";
    private List<StatusIconBean> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StatusIconBean> getItems() {
        return items;
    }

    public void setItems(List<StatusIconBean> items) {
        this.items = items;
    }
}
