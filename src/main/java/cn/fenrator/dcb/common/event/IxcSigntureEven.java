/*
 * Event object wrapping a single SigntureSaveBean.DataBean, stored as given by the constructor and
 * readable or replaceable through a plain getter and setter.
 */
package cn.fenrator.dcb.common.event;

import cn.fenrator.dcb.common.model.SigntureSaveBean;

public class IxcSigntureEven {
    public IxcSigntureEven(SigntureSaveBean.DataBean dataBean){
        this.dataBean = dataBean;
    }
    private SigntureSaveBean.DataBean dataBean;

    public SigntureSaveBean.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(SigntureSaveBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
