/*
 * Single-field bean holding an address id, empty by default.
 */
package cn.fenrator.dcb.unit.basicservice.model;

public class DeleteAddressInfo {

    private String addressId = "";

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
