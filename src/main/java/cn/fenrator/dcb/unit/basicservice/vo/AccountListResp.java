/*
 * Holds a status number, a message and a data object whose list holds entries of three text
 * fields; callers go through getData().getAccounts() and then read each entry's getters.
 */
package cn.fenrator.dcb.unit.basicservice.vo;

import cn.fenrator.dcb.common.model.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class AccountListResp extends BaseResp {

    private int status;
    private String msg = "";
    /**
     * Null until setData is called, unlike the string and list fields, which start as empty
     * values; check it before calling getAccounts.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Starts as an empty list; setAccounts stores the given reference as is, so a null
         * argument makes getAccounts return null.
         */
        private List<AccountsBean> accounts = new ArrayList<>();

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        public static class AccountsBean {

            /**
             * Each field defaults to an empty string, so reading an entry never yields null unless
             * a setter was given null.
             */
            private String unitAccount = "";
            private String unitName = "";
            private String unitType = "";

            public String getUnitAccount() {
                return unitAccount;
            }

            public void setUnitAccount(String unitAccount) {
                this.unitAccount = unitAccount;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getUnitType() {
                return unitType;
            }

            public void setUnitType(String unitType) {
                this.unitType = unitType;
            }
        }

        public static class CnsNosBean {
        }
    }
}
